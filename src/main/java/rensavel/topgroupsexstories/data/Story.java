package rensavel.topgroupsexstories.data;

/**
 * One row of the bundled story table.
 */
public class Story {

    /**
     * Only name has a getter here; MainActivity lists the names.
     */
    private int id;
    private String name;
    private String story;

    public Story(int id, String name, String story) {
        this.id = id;
        this.name = name;
        this.story = story;
    }

    public String getName() {
        return name;
    }

}
