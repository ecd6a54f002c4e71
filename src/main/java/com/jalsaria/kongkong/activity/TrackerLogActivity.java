/*
 * A log viewer that lists tracker entries from lkklog.txt at the root of external storage.
 * onCreate reads the whole file into a string, trims it, splits it on '&' into logLines, and
 * LogAdapter shows one entry per row through LogViewHolder.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class TrackerLogActivity extends AppCompatActivity{


    private RecyclerView recyclerView;
    private LogAdapter adapter;
    private List<String> logLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_log);

        try {
            // readLogFile returns an empty string on any failure, and "".split("&") yields one
            // empty element, so a missing file shows a single blank row.
            String log = readLogFile("lkklog.txt");
            // For example, "a&b&" gives two rows, "a" and "b", because split drops trailing empty
            // strings; a leading '&' would give an empty first row.
            String[] split = log.trim().split("&");
            logLines = Arrays.asList(split);

        } catch (IOException e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_log);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row content never changes the RecyclerView's own size, so fixed size is declared.
        recyclerView.setHasFixedSize(true);

        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reads the file in a single read into a buffer sized by available(), decodes it with the
     * platform default charset, and returns "" if opening or reading throws.
     */
    public String readLogFile(String file) throws IOException {
        FileInputStream fis = null;
        String result = "";
        try {
            fis = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            result =  new String(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the enclosing activity's logLines for both the row count and the row text, so logLines
     * must be set before the adapter is attached.
     */
    public class LogAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogViewHolder logViewHolder = createHolder(parent, viewType);
            return logViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLogLine((LogViewHolder) holder, position);
        }

        public LogViewHolder createHolder(ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(TrackerLogActivity.this).inflate(R.layout.activity_tracker_item, parent, false));
        }

        public void bindLogLine(LogViewHolder holder, int position) {
            String line = logLines.get(position);
            holder.itemText.setText(line);
        }

        @Override
        public int getItemCount() {
            return logLines.size();
        }


        class LogViewHolder extends RecyclerView.ViewHolder {
            private TextView itemText;

            public LogViewHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView.findViewById(R.id.recyclerViewItem);
            }
        }
    }



}
