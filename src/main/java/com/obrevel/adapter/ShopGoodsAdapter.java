/*
 * Shows shop goods, one row each with image, title, new price and intro, and opens a goods item's
 * detail page when its row is tapped. setGoods replaces the list, while appendGoods adds a further
 * page to it. A GoodsHolder ties each recycled row to its current goods item, so a tap opens the
 * right one.
 */
package com.obrevel.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ShopGoodsDetailActivity;
import com.obrevel.model.ShopGoodsBean;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list of the shop. Tapping a row opens the goods' detail page.
 */
public class ShopGoodsAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so appendGoods can add to it before setGoods is ever called.
     */
    public List<ShopGoodsBean> goods = new ArrayList<>();

    public void setGoods(List<ShopGoodsBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * Adds a further page; returns false, changing nothing, when the page is null or empty.
     */
    public boolean appendGoods(List<ShopGoodsBean> list) {
        // A false answer means the page brought nothing; for example, a list of 0 items leaves
        // getCount as it was.
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Adds to the list in place, so a list passed to setGoods earlier is itself extended.
        goods.addAll(list);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public ShopGoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.shop_goods_list_item_lay, null);
            holder = new GoodsHolder();
            // bindViews also sets the holder as the row's tag and click listener, which the
            // recycled branch below relies on.
            holder.bindViews(convertView);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        ShopGoodsBean item = getItem(position);
        holder.item = item;
        holder.titleView.setText(item.title);
        holder.priceView.setText(item.newprice);
        holder.introView.setText(item.intro);
        // Requests the image from the prefixed url at PREVIEWPICSIZE in both dimensions; the view
        // is passed on each bind, so a recycled row gets the current goods item's image.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.image), holder.imageView,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        return convertView;
    }

    public static class GoodsHolder implements View.OnClickListener {
        public ShopGoodsBean item;
        public ImageView imageView;
        public TextView titleView;
        public TextView priceView;
        public TextView introView;

        public void bindViews(View view) {
            imageView = (ImageView) view.findViewById(R.id.icon_iv);
            titleView = (TextView) view.findViewById(R.id.name_tv);
            priceView = (TextView) view.findViewById(R.id.newprice_tv);
            introView = (TextView) view.findViewById(R.id.intro_tv);
            view.setTag(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ShopGoodsDetailActivity.class);
            // Only the goods id is passed, and the detail page is started from the row's context.
            intent.putExtra("id", item.id);
            v.getContext().startActivity(intent);
        }
    }
}
