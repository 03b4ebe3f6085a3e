/*
 * Fills itself with the navigation_menu layout and handles clicks on that layout's list. A
 * DrawerLayout must be attached through attacthDrawer first; until then hide and show do nothing.
 * Picking an item checks it, closes the drawer and shows a toast naming the position.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellalia.androideda.R;

public class NavigationMenu extends RelativeLayout {
    private DrawerLayout mDrawerLayout;

    public NavigationMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public NavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public NavigationMenu(Context context) {
        super(context);
        initLayout(context);
    }

    LayoutInflater mLayoutInflater;
    ListView mlistView1;

    private void initLayout(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // 设置导航菜单内容
        View contentView = mLayoutInflater.inflate(R.layout.navigation_menu, null);
        // The view is inflated without a parent, so it has no layout params of its own; these
        // MATCH_PARENT params make it fill this layout.
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
        mlistView1 = (ListView) contentView.findViewById(R.id.show_menu_lv);
        mlistView1.setOnItemClickListener(new DrawerItemClickListener());
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mark the item selected, then close the drawer
            mlistView1.setItemChecked(position, true);
            hide();// 默认点击收起drawerlayout
            // Position is zero-based, so picking the third row shows 2.
            Toast.makeText(getContext(), "你选择了" + position, Toast.LENGTH_SHORT).show();
        }
    }

    public CharSequence getTitle() {
        // Returns a fixed title whatever the menu's state.
        return "导航菜单";
    }

    public void attacthDrawer(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    /**
    * 隐藏该布局
    */
    public void hide() {
        // This view itself is passed as the drawer to close, so it must be a drawer child of the
        // attached DrawerLayout.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(this);
    }

    /**
     * 显示该布局
     */
    public void show() {
        // Opens this view as the drawer; with no DrawerLayout attached the call is ignored.
        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(this);
    }
}
