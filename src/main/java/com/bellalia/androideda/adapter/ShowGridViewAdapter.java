/*
 * Grid adapter that shows each FolderTree as an icon above its name. getView reuses a recycled
 * cell when one is given, getting its views from the ViewHolder stored in the tag, and inflates a
 * new cell only otherwise. The list and context are the mdata and mContext inherited from
 * NormalBaseAdapter.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.common.media.net.CustomImagerLoader;

import java.util.ArrayList;

public class ShowGridViewAdapter extends NormalBaseAdapter<FolderTree> {

    public ShowGridViewAdapter(ArrayList<FolderTree> mdata,
                               Context context) {
        super(mdata,context);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored once per inflated cell so later reuse skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_show_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        FolderTree bean = mdata.get(position);
        // With a logo URL the loader fetches it, passing mulu_png for both fallback drawables.
        // Without one, the default icon is set directly so a recycled cell does not keep the
        // previous folder's image.
        if (!TextUtils.isEmpty(bean.logoUrl)){
            CustomImagerLoader.getInstance().loadImageNormal(holder.showgridviewitem,bean.logoUrl,R.drawable.mulu_png,R.drawable.mulu_png,false);
        }else{
            holder.showgridviewitem.setImageResource(R.drawable.mulu_png);
        }
        holder.shownameitem.setText(bean.name);
		return convertView;
	}
    /**
     * Caches the icon and name views of one cell; root is the cell they were found in.
     */
    public class ViewHolder {
        public final ImageView showgridviewitem;
        public final TextView shownameitem;
        public final View root;
        public ViewHolder(View root) {
            showgridviewitem = (ImageView) root.findViewById(R.id.show_gridview_item);
            shownameitem = (TextView) root.findViewById(R.id.show_name_item);
            this.root = root;
        }
    }
}
