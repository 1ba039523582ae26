/*
 * Holds fixed lists of developers and testers for a bug report and remembers the one picked of
 * each. createDevelopers and createTesters build new lists on every call. A chosen entry's save()
 * hands it to JsonPreferences, and getDeveloper and getTester read it back by class. When nothing
 * was saved they fall back to a blank instance whose fields are empty strings, so callers need no
 * null check.
 */
package com.fenrevex.george.data.model.type;

import com.fenrevex.george.common.event.JsonPreferences;

import java.util.ArrayList;

/**
 * The developers and testers a GitLab bug report can name; the chosen ones are remembered.
 */
public class GitLabUser {

    public static class Developer {
        public String name = "";
        public String id = "";

        public Developer() {
        }

        /**
         * Package-private, so outside this package an entry is either one of the fixed list
         * entries or a blank one.
         */
        Developer(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public void save() {
            JsonPreferences.putObject(this);
        }
    }

    public static class Tester {
        public String name = "";
        public String token = "";

        public Tester() {
        }

        Tester(String name, String token) {
            this.name = name;
            this.token = token;
        }

        public void save() {
            JsonPreferences.putObject(this);
        }
    }

    public static ArrayList<Developer> createDevelopers() {
        ArrayList<Developer> developers = new ArrayList<>();
        developers.add(new Developer("Android 开发", "1"));
        developers.add(new Developer("服务端开发", "2"));
        developers.add(new Developer("前端开发", "3"));
        return developers;
    }

    public static ArrayList<Tester> createTesters() {
        ArrayList<Tester> testers = new ArrayList<>();
        testers.add(new Tester("测试一", "tester-1"));
        testers.add(new Tester("测试二", "tester-2"));
        return testers;
    }

    /**
     * The saved developer, or an empty one when none was chosen.
     */
    public static Developer getDeveloper() {
        Developer developer = JsonPreferences.getObject(Developer.class);
        return developer == null ? new Developer() : developer;
    }

    public static Tester getTester() {
        // Works like getDeveloper and never returns null: an unsaved tester has an empty name and
        // an empty token.
        Tester tester = JsonPreferences.getObject(Tester.class);
        return tester == null ? new Tester() : tester;
    }
}
