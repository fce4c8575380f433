/*
 * Editable list of family members in which each row has a name field, a relationship spinner and
 * two image slots. Edits flow straight back into the shared itemList: typing updates the name, and
 * a spinner choice writes the relationship code. Taps on an image slot go to the SelectionCallback
 * with the row position, the slot name and the member. onBindViewHolder copies the model back into
 * the views, decoding stored image file paths into bitmaps scaled to 250 px on the longer side.
 * The insert and remove methods change itemList and notify the RecyclerView, and getData returns
 * that same list so the caller can read the edited members.
 */
package com.raldalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.Callback.SelectionCallback;
import com.raldalix.R;
import com.raldalix.model.FamilyMember;
import com.raldalix.model.Relationship;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.FamilyMemberHolder> {

    Context             context;

    List<FamilyMember>  itemList;

    List<Relationship>  relationshipList;

    SelectionCallback   selectionCallback;

    public FamilyMemberAdapter(Context context , List<FamilyMember> itemList,List<Relationship> relationshipList,SelectionCallback selectionCallback){
        this.context            = context;
        this.itemList           = itemList;
        this.relationshipList   = relationshipList;
        this.selectionCallback  = selectionCallback;
    }

    @Override
    public FamilyMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View member = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insurance_familymember_roitem, parent, false);

        FamilyMemberHolder viewHolder = new FamilyMemberHolder(member);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FamilyMemberHolder holder, int position) {

        FamilyMember item = itemList.get(position);

        // setText fires afterTextChanged, which writes the same text back into this member, so
        // binding leaves the name as it was.
        holder.et_name.setText(item.getName());

        // Spinner positions are relationship index + 1. A member with no relation shows the
        // placeholder, so a recycled row does not keep a previous member's relation.
        if (item.getRelation().equals(""))
            holder.sp_relation.setSelection(0);
        // The first relationship whose code matches wins. A non-empty relation that matches no
        // code leaves the spinner's selection unchanged.
        for (int i=0;i<relationshipList.size();i++){
            if(relationshipList.get(i).getCode().equals(item.getRelation())){
                // spinner index 0 is the "Relationship" placeholder
                holder.sp_relation.setSelection(i+1);
                break;
            }
        }

        try {

            // image1 holds a file path; the file is decoded through the content resolver from a
            // file Uri, then downscaled before display.
            if(item.getImage1() != null){
                File file   = new File(item.getImage1());
                Bitmap bmp  = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));
                Bitmap bitmap=getResizedBitmap(bmp,250);
                holder.iv_img1.setImageBitmap(bitmap);
            }
            else{
                // The old bitmap is cleared before the add-image icon is set, so an empty slot
                // shows only the icon.
                holder.iv_img1.setImageDrawable(null);
                holder.iv_img1.setImageResource(R.drawable.ic_add_image);
            }

            if(item.getImage2() != null){
                File file   = new File(item.getImage2());
                Bitmap bmp  = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));
                Bitmap bitmap=getResizedBitmap(bmp,250);
                holder.iv_img2.setImageBitmap(bitmap);
            }
            else{
                holder.iv_img2.setImageDrawable(null);
                holder.iv_img2.setImageResource(R.drawable.ic_add_image);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class FamilyMemberHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener,View.OnClickListener,TextWatcher {

        EditText    et_name;

        Spinner     sp_relation;

        ImageView   iv_img1,iv_img2;

        public FamilyMemberHolder(View itemView) {
            super(itemView);


            et_name         = itemView.findViewById(R.id.tv_am_name);

            et_name.addTextChangedListener(this);

            sp_relation     = itemView.findViewById(R.id.sp_am_relation);

            sp_relation.setOnItemSelectedListener(this);

            sp_relation.setTag("");

            iv_img1         = itemView.findViewById(R.id.iv_am_img1);

            iv_img2         = itemView.findViewById(R.id.iv_am_img2);

            iv_img1.setOnClickListener(this::onClick);

            iv_img2.setOnClickListener(this::onClick);

            // Each holder builds its own spinner adapter from relationshipList at creation time,
            // so later changes to that list do not reach existing holders.
            setSpinnerData(sp_relation);

        }


        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Spinner position 0 is the placeholder and clears the relation; position p maps to
            // relationshipList[p-1]. For example, spinner position 3 stores the code at index 2.
            if(position != 0){
                String  relation    = relationshipList.get(position-1).getCode();
                itemList.get(getPosition()).setRelation(relation);
            }
            else{
                itemList.get(getPosition()).setRelation("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_am_img1:
                    // The slot name "img1" or "img2" tells the callback which image the user
                    // tapped; the member passed is the list element itself, not a copy.
                    selectionCallback.getSelection(getPosition(),"img1",itemList.get(getPosition()));
                    break;
                case R.id.iv_am_img2:
                    selectionCallback.getSelection(getPosition(),"img2",itemList.get(getPosition()));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field's current text rather than s; both hold the same content after the
            // edit.
            itemList.get(getPosition()).setName(et_name.getText().toString());
        }
    }

    private void setSpinnerData(Spinner spinnerId) {

        List<String>    relation    = new ArrayList<>();

        // The placeholder at index 0 shifts every relationship by one, which is why binding uses
        // i+1 and onItemSelected uses position-1.
        relation.add(0,"Relationship");

        for (int i=0;i < relationshipList.size();i++){
            relation.add(relationshipList.get(i).getValue());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_rowitem, relation);

        dataAdapter.setDropDownViewResource(R.layout.spinner_rowitem);

        spinnerId.setAdapter(dataAdapter);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, FamilyMember data) {
        itemList.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(FamilyMember data) {
        // data must be in the list, matched by equals; otherwise indexOf returns -1 and the
        // removal throws.
        int position = itemList.indexOf(data);
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        itemList.remove(position);
        // Unlike remove, this refreshes every row rather than animating a single removal.
        notifyDataSetChanged();
    }

    public void restoreItem(FamilyMember item, int position) {
        itemList.add(position, item);
        notifyItemInserted(position);
    }

    public List<FamilyMember> getData() {
        return itemList;
    }


    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        // Scales so the longer side becomes maxSize and keeps the aspect ratio. For example,
        // 1000x500 (ratio 2) becomes 250x125, and 600x800 (ratio 0.75) becomes 187x250. A square
        // image takes the else branch and becomes 250x250, and images smaller than maxSize are
        // enlarged.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
