/*
 * Base list adapter for Letter items that can jump to a section by letter. Subclasses supply the
 * views. setList replaces the backing list and refreshes, and setLetters supplies the section
 * labels. getPositionForSection scans for the first item whose getAbridge equals the section's
 * letter. The other SectionIndexer methods return fixed values, 0 and null.
 */
package com.elmetec;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

public abstract class LetterListAdapter<T extends Letter> extends BaseAdapter
		implements SectionIndexer {
	/**
	 * Section labels, indexed by sectionIndex in getPositionForSection.
	 */
	private String[] letters;

 
	public void setLetters(String[] letters) {
		this.letters = letters;
	}

	protected List<T> mList;

	@Override
	public int getCount() {

		// A null list counts as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public T getItem(int position) {

		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(List<T> list) {
		this.mList = list;
		// Stores the caller's list by reference and tells bound views to redraw.
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Example: with letters {"A","B","C"} and item abbreviations "A","A","C", section 2 gives
		// position 2. Section 1 has no match and gives -1, as do a null letters array, an empty
		// list and an out-of-range index.
		if (letters != null && getCount() > 0) {
			if (sectionIndex >= 0 && sectionIndex < letters.length) {
				int size = getCount();
				for (int i = 0; i < size; i++) {
					Letter letter = getItem(i);
					if (letter.getAbridge().equals(letters[sectionIndex])) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
