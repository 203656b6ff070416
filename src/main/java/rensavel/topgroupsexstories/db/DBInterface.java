/*
 * Declares the data-access contract: fetching every stored story.
 */
package rensavel.topgroupsexstories.db;

import java.util.List;

import rensavel.topgroupsexstories.data.Story;

public interface DBInterface {

    public List<Story> getAllStories();

}
