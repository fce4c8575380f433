/*
 * RecyclerView adapter that shows each Event as a card with its name, description and main image.
 * Glide loads the image from the stored base URL joined to the event's image path, and each row's
 * progress bar is hidden once Glide either delivers the image or fails. Tapping a card opens
 * ImageViewActivity with the event's detail image. Tapping the share card or long-pressing the
 * main card opens the share chooser through setShareData.
 */
package com.raldalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldalix.R;
import com.raldalix.model.Event;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.zoom_img.ImageViewActivity;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    Context        context;

    List<Event>     eventList;

    public EventAdapter(Context context,List<Event> eventList){
        this.context    = context;
        this.eventList  = eventList;
    }

    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_rowitem_new, parent, false);
        EventAdapter.ViewHolder viewHolder = new EventAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EventAdapter.ViewHolder holder, int position) {

        Event item = eventList.get(position);

        // Name and description are trimmed of surrounding whitespace; both must be non-null or
        // trim throws.
        holder.tv_eventName.setText(item.getEventName().trim());
        holder.tv_desc.setText(item.getEventDesc().trim());

        // Read from preferences on every bind. For example, base_url "host/api" and main image
        // "img/1.png" give "host/api/img/1.png".
        String base_url =  new PreferenceHelper(context).getString("base_url");

        // The placeholder drawable shows until the request finishes.
        Glide.with(context).load( base_url+"/"+ item.getMainImage())
                .placeholder(R.drawable.placeholder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable into iv_event itself.
                        return false;


                    }
                })
                .into(holder.iv_event);

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Inner (non-static) class so click handling can use the adapter's context and eventList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener {

        TextView          tv_eventName,tv_desc;

        ImageView         iv_event,iv_share;

        CardView          cv_main,cv_share;

        ProgressBar progressBar;


        public ViewHolder(View view) {
            super(view);

            iv_event         = view.findViewById(R.id.iv_ev_name);

            iv_share         = view.findViewById(R.id.iv_ev_share);

            cv_share         = view.findViewById(R.id.cv_ev_share);

            progressBar      = view.findViewById(R.id.pb_ev_progress);

            cv_share.setOnClickListener(this);

            tv_eventName     = view.findViewById(R.id.tv_ev_name);

            tv_desc          = view.findViewById(R.id.tv_ev_desc);

            cv_main          = view.findViewById(R.id.cv_eventtitem);

            cv_main.setOnLongClickListener(this);

            cv_main.setOnClickListener(this);

        }

        @Override
        public boolean onLongClick(View view) {
            setShareData();
            // Returning true consumes the long press, so the card's click handler does not also
            // fire on release.
            return true;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cv_eventtitem:
                    Intent intent = new Intent(context,ImageViewActivity.class);
                    intent.putExtra("type","event");
                    // getPosition() gives the holder's current position, so the detail image comes
                    // from the tapped event; the extras are keyed "type" and "promo_images".
                    intent.putExtra("promo_images",eventList.get(getPosition()).getDetailsImage());
                    context.startActivity(intent);
                    break;
                case R.id.cv_ev_share:
                    setShareData();
                    break;
            }
        }
    }


    /**
     * Shares a fixed store link for the package "com.raldalix"; any failure to start the chooser
     * is silently swallowed.
     */
    private void  setShareData(){

        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My Safari");
            String sAux = "\nLet me recommend you this application\n\n";
            // Message text is an intro line followed by the store link for the fixed package id,
            // separated by blank lines.
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.raldalix" + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            // Wrapping in a chooser makes the system ask which app to share with every time.
            context.startActivity(Intent.createChooser(i, "choose one"));

        } catch(Exception e) {
        }

    }



}
