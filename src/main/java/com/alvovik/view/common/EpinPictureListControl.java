package com.alvovik.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.R;
import com.alvovik.adapter.PhotoRecyclerAdapter;
import com.alvovik.utility.FileUtils;
import com.alvovik.view.PhotoPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EpinPictureListControl extends LinearLayout {

    private LinearLayout m_linearLayout;
    private ImageView  m_imageView;
    private List<EpinBitmap> m_bitMapList = new ArrayList<EpinBitmap>();

    private PhotoRecyclerAdapter mAdapter;
    private int mMaxNum = -1;

    private List<String> mDatas = new ArrayList<>();
    /**
     * Marker entry for the add-photo cell; item taps and backPath find it by string equality.
     */
    private String imageUri = "drawable://2130838148"; // from drawables

    public EpinPictureListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.EpinPictureListEdit, 0, 0);
        typedArray.recycle();
    }

    public void initView(final Context context, final PhotoPopupWindow popupWindow, int maxNum,  View view){

        mMaxNum = maxNum;

        // 得到控件
        MyRecyclerView mRecyclerView = (MyRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.view_exiupicturelistedit_layout, this).findViewById(R.id.recyclerview_horizontal);

        // 设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置Adapter
        mDatas.add(imageUri);
        mAdapter = new PhotoRecyclerAdapter(getContext(), mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new PhotoRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the last position opens the dialog, and only while it is the placeholder.
                if(position == mDatas.size()-1 && imageUri.equals(mDatas.get(position))){
                    popupWindow.showPhotoDialog(context, view);
                }
            }
        });

        popupWindow.setPhotoPathListener(new PhotoPopupWindow.BackPhotoPathListener() {
            @Override
            public void backPath(String path) {
                Log.w("gg","---------backPath--------"+path);
                if(path != null && !path.equals("")) {
                    // A path is accepted only if its bytes can be read; otherwise the list is left
                    // as it was.
                    byte[] bytes = FileUtils.readFileBytes(path);
                    if (bytes != null) {
                        if(mDatas.contains(imageUri)){
                            // The placeholder is removed first so that the new image goes before
                            // it. With maxNum 3: [P] → [a, P] → [a, b, P] → [a, b, c], where no
                            // placeholder remains and no more taps open the dialog.
                            mDatas.remove(imageUri);
                        }
                        backImagPathListerner.backpath(path);
                        mDatas.add("file://" + path);
                        if(mDatas.size() < mMaxNum){
                            mDatas.add(imageUri);
                        }
                    }
                }

                // Refreshes even when the path was empty or unreadable.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns to the initial single placeholder; requires initView to have created the adapter.
     */
    public void clearImage(){
        mDatas.clear();
        mDatas.add(imageUri);
        mAdapter.notifyDataSetChanged();
    }
    BackImagPathListerner backImagPathListerner;


    public void setBackImagPathListerner(BackImagPathListerner backImagPathListerner) {
        this.backImagPathListerner = backImagPathListerner;
    }

    /**
     *用于回调图片路径
     */
    public interface BackImagPathListerner {
        public void backpath(String path);
    }


}
