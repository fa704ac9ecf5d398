/*
 * Grid adapter whose items are the caller's photos followed by one add cell and, when the photo
 * count is even, one blank padding cell, so a non-null list always gives an even total. isAddItem
 * and isPaddingItem find those trailing cells from getCount and hasPadding. getView uses them to
 * choose among three looks: padding, add, or photo. In edit mode, photo cells show a delete button
 * tagged with the photo's uuid and wired to the caller's listener.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格的Adapter: 末尾是一个"添加"单元格, 数量为偶数时再加一个空白的填充单元格
 */
public final class PhotoGridAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	/**
	 * True when a padding cell follows the add cell. It is set only when a non-null list is given,
	 * so a null list in setItems keeps the previous value.
	 */
	boolean hasPadding;
	boolean editMode;
	Context context;
	View.OnClickListener deleteListener;

	public PhotoGridAdapter(Context context, List items,
			View.OnClickListener deleteListener) {
		this.context = context;
		this.deleteListener = deleteListener;
		this.items = new ArrayList();
		if (items != null) {
			this.items.addAll(items);
			// For 4 photos the cells are 4 + add + pad = 6; for 3 photos they are 3 + add = 4.
			if (items.size() % 2 == 0) {
				hasPadding = true;
			} else {
				hasPadding = false;
			}
		}
		this.items.add(new PhotoItem());
		if (hasPadding) {
			this.items.add(new PhotoItem());
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
			if (items.size() % 2 == 0) {
				hasPadding = true;
			} else {
				hasPadding = false;
			}
		}
		PhotoItem item = new PhotoItem();
		this.items.add(item);
		if (hasPadding) {
			PhotoItem padItem = new PhotoItem();
			this.items.add(padItem);
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * When present, the padding cell is always the last position.
	 */
	public boolean isPaddingItem(int position) {
		if (hasPadding) {
			if (position == getCount() - 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * With padding the add cell is second to last, otherwise it is last; for 6 cells with padding
	 * it is position 4.
	 */
	public boolean isAddItem(int position) {
		if (hasPadding) {
			if (position == getCount() - 2) {
				return true;
			} else {
				return false;
			}
		} else {
			if (position == getCount() - 1) {
				return true;
			} else {
				return false;
			}
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_photo_grid, parent,
					false);
		}

		PhotoItem item = (PhotoItem) items.get(position);
		Bitmap bitmap = null;
		// A null coverPath falls back to the default avatar resource; otherwise the file at
		// coverPath is decoded on each getView call.
		if (item.coverPath == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_avatar);
		} else {
			bitmap = BitmapFactory.decodeFile(item.coverPath);
		}
		String label = item.name;

		View background = convertView.findViewById(R.id.cellRoot);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		ImageView plusIcon = (ImageView) convertView
				.findViewById(R.id.plusIcon);
		ImageView deleteButton = (ImageView) convertView
				.findViewById(R.id.deleteButton);

		// Each branch sets every subview's visibility and image explicitly, because a recycled
		// convertView may still show the state of a different kind of cell.
		if (isPaddingItem(position)) {
			deleteButton.setVisibility(View.GONE);
			plusIcon.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			background.setBackgroundResource(0);
			imageView.setImageBitmap(null);
		} else {
			if (isAddItem(position)) {
				imageView
						.setImageResource(R.drawable.person_picker_add_avatar_photo_bg);
				background.setBackgroundResource(0);
				textView.setVisibility(View.GONE);
				plusIcon.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			} else {
				background.setBackgroundColor(Color.WHITE);
				imageView.setImageBitmap(bitmap);
				textView.setVisibility(View.VISIBLE);
				textView.setText(label);
				plusIcon.setVisibility(View.GONE);
				if (editMode) {
					deleteButton.setVisibility(View.VISIBLE);
					// The photo's uuid travels in the button's tag, so the one shared
					// deleteListener can tell which photo was tapped.
					deleteButton.setTag(item.uuid);
					deleteButton.setOnClickListener(deleteListener);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
