/*
 * Shows the stories from the bundled database as a plain list, then opens the terms screen.
 * onCreate builds the list of names and makes it the content view. It then calls showTerms.
 * showTerms prepares the layout's display info on the UI thread and loads the terms configuration
 * on a new thread, because Android forbids network calls on the main thread. After a successful
 * load, it goes back to the UI thread to start TermsAndConditionsActivity for a result. If the
 * configuration has no terms, the failure is logged and no terms screen opens.
 */
package rensavel.topgroupsexstories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldenor.lockScreen.terms.TermsAndConditionsActivity;
import com.aldenor.lockScreen.terms.TermsAndConditionsConfigurationLoader;
import com.aldenor.lockScreen.terms.TermsAndConditionsLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rensavel.topgroupsexstories.data.Story;
import rensavel.topgroupsexstories.db.DBInterface;
import rensavel.topgroupsexstories.db.Database;

/**
 * Lists the bundled stories, then shows the lock-screen service's terms.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    private static final int TERMS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBInterface db = Database.getInstance(this);
        List<Story> stories = db.getAllStories();
        List<String> names = new ArrayList<>();
        // A null result from the database leaves the list empty. StoryListTest relies on this
        // after closing the database.
        if (stories != null) {
            for (Story story : stories) {
                names.add(story.getName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
        // Called last, so the story list is already the content view when loading starts.
        showTerms();
    }

    private void showTerms() {
        // the image URLs are made for the screen's size
        TermsAndConditionsLayout.instance().initDisplayInfo(this);
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the configuration and its images are loaded.
                    // The activity starts only after this returns.
                    TermsAndConditionsConfigurationLoader.instance().getTermsAndConditionsConfiguration(context);
                } catch (JSONException e) {
                    Log.e(TAG, "The terms configuration has no terms", e);
                    return;
                }
                // An activity must be started from the UI thread, so the start is posted back
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(new Intent(MainActivity.this, TermsAndConditionsActivity.class), TERMS_REQUEST);
                    }
                });
            }
        }).start();
    }
}
