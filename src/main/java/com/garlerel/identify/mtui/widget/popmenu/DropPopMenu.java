/*
 * Wraps a focusable PopupWindow around an inflated layout that holds a triangle view and a
 * ListView, whose inner adapter renders the caller's MenuItem list. The setters only store a value
 * and call notifyDataSetChanged, so rows are rebound with the current colour, icon flag and list.
 * A row tap looks up the item at that position in the current list, passes it to the listener if
 * one is set, and then dismisses the popup.
 */
package com.garlerel.identify.mtui.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlerel.identify.R;

import java.util.List;

/**
 * A drop-down list under an anchor view, with a small triangle pointing at it. Tapping a row
 * reports its MenuItem and closes the menu.
 */
public class DropPopMenu {

    /**
     * Receives the ListView's own click arguments plus the MenuItem at the tapped position.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem);
    }

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mTriangleView;
    private ListView mListView;
    private MenuAdapter mAdapter;
    private List<MenuItem> mMenuList;
    private OnItemClickListener mOnItemClickListener;
    private int mItemTextColor = Color.BLACK;
    /**
     * False by default, so icons stay hidden until setIsShowIcon(true) is called.
     */
    private boolean mIsShowIcon;

    public DropPopMenu(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_menu_drop, null);
        mTriangleView = contentView.findViewById(R.id.view_triangle_indicator);
        mListView = contentView.findViewById(R.id.lv_pop_menu);
        mAdapter = new MenuAdapter();
        mListView.setAdapter(mAdapter);
        // 监听可能在show()之后才设置，所以点击时再读取
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnItemClickListener != null) {
                // mMenuList is read at click time, so a list passed to setMenuList after show is
                // the one used.
                mOnItemClickListener.onItemClick(parent, view, position, id, mMenuList.get(position));
            }
            // Dismissal runs even when no listener is set, so every row tap closes the menu.
            mPopupWindow.dismiss();
        });

        // The final true makes the popup focusable; with setOutsideTouchable below, a touch
        // outside it closes it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTriangleIndicatorViewColor(int color) {
        // The triangle is coloured through its background, so any background drawable it had is
        // replaced.
        mTriangleView.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resId) {
        // Only the list gets this background; the triangle keeps its own colour.
        mListView.setBackgroundResource(resId);
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        // Rebinds the rows so the new colour also applies to a menu that is already built.
        mAdapter.notifyDataSetChanged();
    }

    public void setIsShowIcon(boolean isShowIcon) {
        mIsShowIcon = isShowIcon;
        mAdapter.notifyDataSetChanged();
    }

    public void setMenuList(List<MenuItem> menuList) {
        mMenuList = menuList;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    // 右边缘与anchor对齐，显示在anchor下方
    public void show(View anchor) {
        // Gravity.END lines the popup up with the anchor's end edge, and zero offsets keep it
        // flush below the anchor.
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the menu can be built and even shown before
            // setMenuList.
            return mMenuList == null ? 0 : mMenuList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so the id handed to the listener equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every binding below sets each field again; icon visibility is
            // set in both branches for that reason.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drop_pop_menu, parent, false);
            }
            MenuItem menuItem = mMenuList.get(position);
            ImageView ivIcon = convertView.findViewById(R.id.iv_menu_icon);
            TextView tvTitle = convertView.findViewById(R.id.tv_menu_title);
            if (mIsShowIcon) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(menuItem.getIconResId());
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            tvTitle.setText(menuItem.getTitle());
            tvTitle.setTextColor(mItemTextColor);
            return convertView;
        }
    }
}
