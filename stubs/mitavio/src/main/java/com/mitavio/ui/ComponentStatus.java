package com.mitavio.ui;

/**
 * Stand-in for the maker's component status holder.
 */
public class ComponentStatus {
    public enum Status {
        Normal, Adding
    }
}
