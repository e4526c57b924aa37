/*
 * Builds the message-centre menu with three tappable rows: customer service, promotions and system
 * messages. initView finds each row and gives all of them one shared click listener, which picks
 * the action from the clicked view's id. The promotions and system rows open their screens through
 * launch, and the header's back button pops this screen off the stack.
 */
package com.alvovik.fragment.personal.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;

/**
 * 消息中心
 *
 */

public class MessageCententFragment extends BaseFragment {
    private RelativeLayout customer_serviceLayout;
    private RelativeLayout action_layout;
    private RelativeLayout system_layout;

    /**
     * One listener serves all three rows. The checks are separate ifs on the view id, so a click
     * runs only the branch whose id matches.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.customer_service) {

            }
            if (view.getId() == R.id.action_layout) {
                launch(true, FragmentClasses.discountActionFragment);
            }
            if (view.getId() == R.id.system_layout) {
                launch(true, FragmentClasses.systemMessageFragment);
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_centent, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("消息中心", null, true);

        customer_serviceLayout = (RelativeLayout) view.findViewById(R.id.customer_service);
        action_layout = (RelativeLayout) view.findViewById(R.id.action_layout);
        system_layout = (RelativeLayout) view.findViewById(R.id.system_layout);

        // These listeners are set after all three lookups, so the findViewById ids must match the
        // ids the onClick checks test against.
        customer_serviceLayout.setOnClickListener(onClickListener);
        action_layout.setOnClickListener(onClickListener);
        system_layout.setOnClickListener(onClickListener);

        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back leaves through the fragment stack instead of finishing the activity.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

    }
}
