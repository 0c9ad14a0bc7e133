/*
 * Stand-in for the SmartCross SDK's cross-promotion list model. ThemeActivity parses it with Gson
 * from its "data" extra, JSON of this form:
 *   {"title": "More apps", "list": [{"pkgName": "com.example.app", "name": "Example App"}, ...]}
 */
package com.smartcross.app.model;

import java.util.List;

public class PushMsgContentSmartCrossList {

    public String title;
    public List<Entry> list;

    public static class Entry {
        public String pkgName;
        public String name;
    }
}
