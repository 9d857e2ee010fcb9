/*
 * List adapter for goods showing each item's picture and main title, with a shopping button on
 * each row. The button carries its item as the view tag. When the caller supplies a shopping
 * listener, that listener handles the tap. Otherwise the adapter's own handler posts the item to
 * the collect service and opens the item's detail link through an ACTION_VIEW intent, or its
 * search results link when the detail link is empty.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncPostTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.entitys.ObvivexInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;

import java.util.List;

public class GoodsLvAdapter extends CommonAdapter<GoodsInfo.GoodsDetailInfo> {
    private static final int itemLayoutId = R.layout.goods_listview_item;
    /**
     * Both stay null with the two-argument constructor, which makes the shopping button use the
     * built-in handler.
     */
    private View.OnClickListener onShoppingClickListener,onCollectClickListener;

    public GoodsLvAdapter(Context context, List<GoodsInfo.GoodsDetailInfo> objects,
                          View.OnClickListener onShoppingClickListener,
                          View.OnClickListener onCollectClickListener) {
        super(context, objects, itemLayoutId);
        this.onShoppingClickListener = onShoppingClickListener;
        this.onCollectClickListener = onCollectClickListener;
        initDisplayImageOptions(R.drawable.default_image_goods_bg, R.drawable.default_error, true);
    }

    public GoodsLvAdapter(Context context, List<GoodsInfo.GoodsDetailInfo> objects) {
        super(context, objects, itemLayoutId);
        initDisplayImageOptions(R.drawable.default_image_goods_bg, R.drawable.default_error, true);
    }

    @Override
    public void convert(ViewHolder helper, GoodsInfo.GoodsDetailInfo item, int position, View convertView, ViewGroup parent) {
        helper.setImageByUrl(options,(R.id.goods_lv_item_logo), item.getProductPicLink());
        helper.setText(R.id.goods_lv_item_title,item.getProductMainTitle());
        FrameLayout shopping = (FrameLayout) helper.getView(R.id.goods_lv_item_shopping);
        // The item travels on the view, so one shared listener can tell which row's button was
        // tapped.
        shopping.setTag(item);
        if (onShoppingClickListener != null) {
            shopping.setOnClickListener(onShoppingClickListener);
        } else {
            shopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsInfo.GoodsDetailInfo info = (GoodsInfo.GoodsDetailInfo) view.getTag();
                    // The item is sent to the collect service before the link opens; the request
                    // runs in the background and is not waited for.
                    collectGoods(info);
                    String tmallUrl = info.getProductDetailLink();
                    // E.g. an item with an empty detail link opens its search results link
                    // instead.
                    if (StringUtils.isEmpty(tmallUrl)) {
                        startDetail(info.getProductSearchResults());
                    } else {
                        startDetail(tmallUrl);
                    }
                }
            });
        }
    }

    /**
     * Any exception while starting the activity, such as no app able to handle the link, is caught
     * and dropped, so the tap simply does nothing.
     */
    private void startDetail(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void collectGoods(GoodsInfo.GoodsDetailInfo item) {
        // The item is posted as JSON under the "goodinfo" parameter to the add-collect URL.
        // Neither callback acts on the outcome.
        String data = JsonUtils.toJSON(item);
        String url = URLGenerator.getInstance().getAddCollectGoodsURL();
        AsyncPostTask asyncPostTask = new AsyncPostTask(new Inter.OnBack<ObvivexInfo>() {

            @Override
            public void onSuccess(ObvivexInfo item) {

            }

            @Override
            public void onError(String type, Exception e) {

            }

        }, url, "goodinfo", new String[]{data});
        asyncPostTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

}
