/*
 * Lists the image files in a folder named after the app under the public Pictures directory and
 * shows them in a two-column grid. GetFilesData scans the folder off the main thread and then
 * builds a new adapter on the main thread. Deleting an item removes the file and starts a new
 * scan, and a "no data" view shows when the scan finds nothing.
 */
package com.evnerel.ui1;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evnerel.Adapter.PhotosListAdapter;
import com.evnerel.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotosFragment extends Fragment {
    private ShimmerRecyclerView rv_cat;
    PhotosListAdapter photosListAdapter;
    TextView noDataFound;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_photos, container, false);

        rv_cat = root.findViewById(R.id.rv_cat);
        noDataFound = root.findViewById(R.id.noDataFound);
        new GetFilesData().execute();
        return root;
    }

    /**
     * AsyncTask runs onPreExecute to show progress, then doInBackground to fill fileList, then
     * onPostExecute to bind. Each instance has its own dialog and list, so a rescan never reuses
     * an earlier result.
     */
    class GetFilesData extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;
        List<File> fileList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
            // listFiles returns null when the folder is missing or cannot be read; fileList then
            // stays empty and the no-data view is shown.
            if (file.listFiles() != null) {
                // Arrays.asList gives a fixed-size list backed by the returned array.
                fileList = Arrays.asList(file.listFiles());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            photosListAdapter = new PhotosListAdapter(getActivity(), fileList, new PhotosListAdapter.OnClick() {
                @Override
                public void click(int pos) {

                }

                @Override
                public void onDelete(int pos) {
                    // The result of delete is ignored; if deleting fails, the rescan still lists
                    // the file.
                    fileList.get(pos).delete();
                    new GetFilesData().execute();
                }
            });
            rv_cat.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            rv_cat.setAdapter(photosListAdapter);
            // Checked because dismiss here must not run on a dialog that was never created.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (fileList.size() > 0) {
                noDataFound.setVisibility(View.GONE);
            } else {
                noDataFound.setVisibility(View.VISIBLE);
            }
        }

    }
}
