package com.selvirel.video.weather.view.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.R;

import java.util.List;

/**
 * The cities found by the search: the district, with the typed keyword coloured, over its city
 * and province.
 */
public class SearchResultAdapter extends BaseQuickAdapter<CityModel, BaseViewHolder> {

    private String key;

    public SearchResultAdapter(int layoutResId, List<CityModel> data) {
        super(layoutResId, data);
    }

    /** The keyword the results were found for. */
    public void setKey(String key) {
        this.key = key == null ? null : key.trim();
    }

    @Override
    protected void convert(BaseViewHolder helper, CityModel item) {
        SpannableString district = new SpannableString(item.getDistrict());
        int start = TextUtils.isEmpty(key) ? -1 : item.getDistrict().indexOf(key);
        if (start >= 0) {
            district.setSpan(new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.city_highlight)),
                    start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) helper.getView(R.id.tv_district)).setText(district);
        // A municipality is its own province: named once.
        ((TextView) helper.getView(R.id.tv_region)).setText(TextUtils.equals(item.getCity(), item.getProvince())
                ? item.getCity() : item.getCity() + "，" + item.getProvince());
    }
}
