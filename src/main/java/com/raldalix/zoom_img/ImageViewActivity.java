/*
 * Shows one or more promotion or event images full screen in a swipeable pager, with a close
 * button that finishes the activity. onCreate binds the pager and calls initData, which reads the
 * intent extras and picks either the event image string or the serialized PromotionData. It then
 * either hands a semicolon-separated image list to setData or shows the oops view instead. setData
 * builds the adapter and overlays a dot indicator on the pager.
 */
package com.raldalix.zoom_img;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.raldalix.R;
import com.raldalix.model.PromotionData;
import com.raldalix.util.Common;
import com.itsronald.widget.ViewPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class ImageViewActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_close;
    TextView tv_title,tv_validity;
    LinearLayout ll_oops;
    private ViewPager viewPager;
    private ImageViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);

        viewPager = findViewById(R.id.pager);
        getSupportActionBar().hide();
        initData();
    }

    private void initData() {

        iv_close=findViewById(R.id.iv_di_close);
        ll_oops=findViewById(R.id.ll_oops_view);
        tv_title=findViewById(R.id.tc_di_title);
        tv_validity=findViewById(R.id.tv_di_validity);
        iv_close.setOnClickListener(this::onClick);



        // Only the exact type value event takes this branch; any other type reads promo_data
        // instead.
        if (getIntent().getStringExtra("type").equals("event")){

            String imgUrl=getIntent().getStringExtra("promo_images");
            if (imgUrl!=null&&!imgUrl.equals("")){
                ll_oops.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                setData(imgUrl);
            }else{
                ll_oops.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }

        }else {
            PromotionData promotionData=(PromotionData)getIntent().getSerializableExtra("promo_data");
            // When promo_data is missing, neither the oops view nor the pager has its visibility
            // changed, so both keep their layout state.
            if (promotionData!=null){
                String imgUrl=promotionData.getPromotionDetailsImage();
                if (imgUrl!=null&&!imgUrl.equals("")) {
                    ll_oops.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tv_title.setText(promotionData.getPromotionName());
                    if (!promotionData.getPromotionEnd().equals("")){
                        // Keeps only the part before the first T, so a value shaped like
                        // YYYY-MM-DDThh:mm:ss is shown as Validity : YYYY-MM-DD.
                        String vDate[]=promotionData.getPromotionEnd().split("T");
                        tv_validity.setText("Validity : "+vDate[0]);
                    }
                    setData(promotionData.getPromotionDetailsImage());

                }else {
                    ll_oops.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }


            }

        }





    }

    private void setData(String imgUrl) {

        // Each semicolon-separated entry becomes one page, so a;b gives two pages; String.split
        // drops trailing empty entries, so a; gives one.
        List<String> ary= Arrays.asList(imgUrl.split(";"));
        adapter = new ImageViewAdapter(this,ary);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        ViewPagerIndicator indicator = new ViewPagerIndicator(this);

        // The indicator is added as a child of the pager itself and is placed across the bottom by
        // the layout params above.
        viewPager.addView(indicator, params);

        indicator.setSelectedDotColor(Color.RED);

        // Adds 8 pixels below the dots on top of whatever bottom padding the indicator already
        // has.
        indicator.setPadding(
                indicator.getPaddingLeft(),
                indicator.getPaddingTop(),
                indicator.getPaddingRight(),
                indicator.getPaddingBottom() + 8
        );
        indicator.setDotPadding(8);

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new Common(this).cancellProgressDialog();

    }
}
