/*
 * Lists image files from local storage and decodes each one into a Bitmap when its row is bound.
 * Row taps and delete taps go back to the caller through OnClick with the bound position. The
 * share button builds its own ACTION_SEND intent from a FileProvider URI and starts a chooser. The
 * adapter never removes files or list entries itself; the caller handles deletion through
 * onDelete.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.R;

import java.io.File;
import java.util.List;

public class PhotosListAdapter extends RecyclerView.Adapter<PhotosListAdapter.ViewHolder> {
    public Context context;
    List<File> listdata;
    private static final String TAG = "PhotosListAdapter";
    OnClick onClick;

    public PhotosListAdapter(Context context, List<File> listdata,OnClick onClick) {
        this.context = context;
        this.listdata = listdata;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_photos_list, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Decodes the whole file on every bind. decodeFile returns null for a missing or
        // unreadable file, which leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(listdata.get(position).getAbsolutePath());
        holder.img_main.setImageBitmap(bitmap);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.click(position);

            }
        });


        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lifts StrictMode thread checks on the current thread before the intent is built.
                // The check passes on every API level above 9.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared under the package name plus
                // ".provider", and the file must sit in a path that provider exposes, or
                // getUriForFile throws IllegalArgumentException.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", listdata.get(position)));
                // Lets the app picked in the chooser read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                // The chooser title is the app name.
                context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.app_name)));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onDelete(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_main;
        ImageView img_share;
        ImageView img_delete;

        private ViewHolder(View itemView) {
            super(itemView);
            this.img_main = itemView.findViewById(R.id.img_main);
            this.img_delete = itemView.findViewById(R.id.img_delete);
            this.img_share = itemView.findViewById(R.id.img_share);
        }
    }



    /**
     * Host callbacks: click for a row tap and onDelete for the delete button, each given the
     * position captured at bind time.
     */
    public interface OnClick{
        void click(int position);
        void onDelete(int position);
    }

}
