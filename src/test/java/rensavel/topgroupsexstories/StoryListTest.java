/*
 * Checks that the launcher lists the three bundled story names in order. After the database is
 * closed, a new launch lists nothing.
 */
package rensavel.topgroupsexstories;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rensavel.topgroupsexstories.db.Database;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class StoryListTest {

    @Test
    public void listsTheBundledStoriesAndNothingWhenTheQueryFails() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = Start.stories(main);
        assertEquals(3, list.getCount());
        assertEquals("The Harbour Picnic", list.getItemAtPosition(0));
        assertEquals("Lanterns on the Hill", list.getItemAtPosition(1));
        assertEquals("The Night Train Quartet", list.getItemAtPosition(2));

        // With the database closed, the next launch's query fails, and the list that MainActivity
        // shows has no rows.
        Database.getInstance(main).closed();
        assertEquals(0, Start.stories(Robolectric.setupActivity(MainActivity.class)).getCount());
    }
}
