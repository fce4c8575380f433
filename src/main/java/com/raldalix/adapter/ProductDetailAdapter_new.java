/*
 * Binds each promotion in the list to a card row that shows its name, validity date, like count
 * and an image that Glide loads from the stored base URL. Tapping the like text, or double-tapping
 * the card, flips the item's like state in the shared list at once and then posts a LIKE or UNLIKE
 * request through DoLikeService. A "Success" reply redraws every row from that already edited
 * list. A single tap opens the image view for the row, gated by the adapter-wide touch_status
 * flag. A long press, the share icon and the share card each open a plain-text share chooser.
 */
package com.raldalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldalix.Callback.CommonCallback;
import com.raldalix.R;
import com.raldalix.model.LikeAction;
import com.raldalix.model.LikeRequest;
import com.raldalix.model.PromotionData;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.DoLikeService;
import com.raldalix.zoom_img.ImageViewActivity;

import java.util.List;

public class ProductDetailAdapter_new extends RecyclerView.Adapter<ProductDetailAdapter_new.ViewHolder>implements CommonCallback
{
    Context context;
    /**
     * The adapter reads this list and also writes to its items when a like is toggled, so a caller
     * holding the same list sees those edits.
     */
    List<PromotionData>promotionDataList;
    /**
     * One flag serves every view holder. After the first single tap on any row opens the image
     * view, the flag stays true, and single taps on every row are ignored until something sets it
     * back to false. Within this file it only ever goes from false to true.
     */
    public boolean touch_status=false;

    public ProductDetailAdapter_new(Context context, List<PromotionData>promotionDataList) {
        this.context=context;
        this.promotionDataList=promotionDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.productview_rowitem, viewGroup, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The row is found by its bound position, and the same list entry is later looked up again
        // by getPosition() when the row is tapped.
        final PromotionData promotionData=promotionDataList.get(i);
        viewHolder.tv_productName.setText(promotionData.getPromotionName());
        // An empty end value clears the validity text. A non-empty value is cut at the first "T",
        // e.g. "2020-05-01T00:00:00" shows "Validity : 2020-05-01".
        if (!promotionData.getPromotionEnd().equals("")){
            String valid_date[]=promotionData.getPromotionEnd().split("T");
            viewHolder.tv_validity.setText("Validity : "+valid_date[0]);
        } else {
            viewHolder.tv_validity.setText("");
        }

        // Likes are held as a string and shown as is. Only a liked value of exactly "1" shows the
        // filled icon; any other value shows the outline icon.
        viewHolder.tv_like.setText(promotionData.getLikes());
        if(promotionData.getLiked().equals("1")){
            viewHolder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
        }else {
            viewHolder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike,0,0,0);
        }
        PreferenceHelper preferenceHelper=new PreferenceHelper(context);
        // The base URL is read from preferences on every bind and joined to the image path with a
        // "/", e.g. a base of "host" and a path of "img/a.png" give "host/img/a.png".
        String url=preferenceHelper.getString("base_url");
        String Imgurl=promotionData.getPromotionImageMain();

        // Both listener callbacks only hide the progress bar and return false, so Glide still does
        // its own work: it sets the loaded image, or the placeholder stays on failure.
        Glide.with(context).load(url+"/"+Imgurl)
                .placeholder(R.drawable.placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(viewHolder.iv_product);
        }
    @Override
    public int getItemCount() {
        return promotionDataList.size();
    }

    /**
     * This is an inner class rather than static, so its listeners can reach the adapter's context,
     * list and touch_status.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        ImageView iv_product,iv_share;
        TextView tv_like;
        TextView tv_productName,tv_validity;
        ProgressBar progressBar;
        private GestureDetectorCompat mDetector ;
        CardView cv_main,cv_share;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            iv_product =itemView.findViewById(R.id.iv_pd_name);
            tv_like =itemView.findViewById(R.id.tv_pd_numoflike);
            iv_share =itemView.findViewById(R.id.iv_pd_share);
            cv_share=itemView.findViewById(R.id.cv_pd_share);
            progressBar=itemView.findViewById(R.id.pb_pd_validity);
            // The like text, the share icon and the share card all route to onClick, which
            // switches on the view id.
            tv_like.setOnClickListener(this);
            iv_share.setOnClickListener(this);
            cv_share.setOnClickListener(this);
            tv_productName =itemView.findViewById(R.id.tv_pd_name);
            tv_validity=itemView.findViewById(R.id.tv_pd_validity);
            cv_main=itemView.findViewById(R.id.cv_productitem);
            cv_main.setOnLongClickListener(this);

            // double tap likes, single tap opens the image view
            final GestureDetector gd = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // Double tap runs the same toggle as tapping the like text, so either
                            // gesture can like or unlike.
                            likeListener(tv_like,getPosition());
                            return true;
                        }
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            if(!touch_status){
                                Intent intent=new Intent(context,ImageViewActivity.class);
                                intent.putExtra("type","promotion");
                                // The whole promotion item is passed under "promo_data", with
                                // "type" set to "promotion".
                                intent.putExtra("promo_data",promotionDataList.get(getPosition()));
                                context.startActivity(intent);
                                touch_status=true;
                            }


                            return true;
                        }
                    });
            cv_main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the detector's result decides whether the event is consumed here
                    // or goes on to the card's own handling. That handling is how the long-click
                    // listener set above still fires.
                    return gd.onTouchEvent(event);
                }
            });
        }

        @Override
        public boolean onLongClick(View v) {
            setShareData();
            // Returning false reports the long click as not consumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_pd_numoflike:
                    likeListener(tv_like,getPosition());
                    break;
                case R.id.iv_pd_share:
                    setShareData();
                    break;
                case R.id.cv_pd_share:
                    setShareData();
                    break;
            }
        }
    }
    /**
     * The toggle is chosen by the stored liked value. It edits the model and the view before the
     * request is sent, so the new state shows even when doEvent finds no connection. For example,
     * likes "12" with liked "1" becomes "11" with liked "0" and sends UNLIKE, while likes "12"
     * with liked "0" plays the click animation, becomes "13" and sends LIKE. A likes value that is
     * not an integer makes Integer.parseInt throw.
     */
    private void likeListener(TextView tv_like, int position) {
        if (promotionDataList.get(position).getLiked().equals("1")) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike,0,0,0);
            int x = (Integer.parseInt(promotionDataList.get(position).getLikes())-1);
            promotionDataList.get(position).setLikes(String.valueOf(x));
            promotionDataList.get(position).setLiked("0");
            tv_like.setText(String.valueOf(x));
            doEvent("UNLIKE",promotionDataList.get(position).getPromotionId());
        }else{
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.img_click);
            tv_like.startAnimation(animation);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
            promotionDataList.get(position).setLiked("1");
            int x = (Integer.parseInt(promotionDataList.get(position).getLikes())+1);
            promotionDataList.get(position).setLikes(String.valueOf(x));
            tv_like.setText(String.valueOf(x));
            doEvent("LIKE",promotionDataList.get(position).getPromotionId());
        }
    }
    /**
     * Opens a chooser for a fixed plain-text recommendation. Any exception thrown while starting
     * it is caught and nothing is shown.
     */
    private void setShareData() {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Safari");
            //share_url
            shareIntent.putExtra(Intent.EXTRA_TEXT,"\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + "com.raldalix" + "\n\n" );
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        }
        catch(Exception e)
        {

        }
    }

    /**
     * The customer id and token are read from preferences for each call. The request is posted
     * only when Common reports a connection; otherwise the internet dialog is shown and the local
     * toggle stays as it is.
     */
    private void doEvent(String likeType, String promotionId) {
        PreferenceHelper preferenceHelper=new PreferenceHelper(context);
        String customer_id=preferenceHelper.getString("customer_id");
        String safari_token=preferenceHelper.getString("safari_token");
        LikeAction likeAction = new LikeAction(promotionId, customer_id);
        if (new Common(context).isInternetAvailable()){
            LikeRequest request = new LikeRequest(likeType, likeAction);
            new DoLikeService(context, this::getResponse).postData(safari_token, likeType, likeAction, request);
        }else{
            new Common(context).showInternetDialog();
        }
    }

    @Override
    public void getResponse(String responseData, String status) {
        // Only a status of "Success", in any letter case, triggers a full redraw. Any other status
        // leaves the locally toggled state on screen.
        if (status.equalsIgnoreCase("Success")){
            notifyDataSetChanged();
        }
    }
}
