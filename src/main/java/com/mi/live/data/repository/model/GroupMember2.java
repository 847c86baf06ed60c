/*
 * Holds a group member's id, name and kind; equality and hashing use id and kind only, so two
 * members with different names can still be equal.
 */
package com.mi.live.data.repository.model;

public class GroupMember2 {

    private long id;
    private String name;
    private int kind;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupMember2) {
            GroupMember2 member2 = (GroupMember2) o;
            return member2.getId() == id && member2.getKind() == kind;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does.
        return 31 * (int) (id ^ (id >>> 32)) + kind;
    }
}
