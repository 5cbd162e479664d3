/*
 * Lists the visual effects, each with an id, a fixed display label and a Group. The screen's row
 * builder inserts a heading whenever the group changes from one constant to the next.
 */
package com.example.emoteselect.client;

public enum VisualEffect {
    FULL_BRIGHT("full_bright", "Full Bright", Group.VISUALS);

    private final String id;
    private final String label;
    private final Group group;

    VisualEffect(String id, String label, Group group) {
        this.id = id;
        this.label = label;
        this.group = group;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public Group group() {
        return group;
    }

    public enum Group {
        VISUALS
    }
}
