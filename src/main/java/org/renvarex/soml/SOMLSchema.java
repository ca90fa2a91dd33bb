/*
 * Holds a schema as an ordered list of named groups, each a sequence or choice of elements that
 * carry a value type, occurrence flags and extra attribute types. Lookups by name scan in order
 * and return the first match or null. The request and response filters pick groups whose name
 * contains a fixed substring. Equality compares groups and their elements position by position, so
 * the same content in another order is unequal. addGroups adopts the caller's Vector rather than
 * copying it, so the schema and the caller share one list.
 */
package org.renvarex.soml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SOMLSchema {
    /**
     * Order matters here: equals, toString and the name lookups all depend on it.
     */
    private Vector<Group> groups;

    public SOMLSchema() {
        groups = new Vector<Group>();
    }

    public void addGroup(Group group) {
        groups.addElement(group);
    }

    /**
     * Replaces the list instead of appending, and keeps the given vector itself, so later changes
     * by the caller show up in this schema.
     */
    void addGroups(Vector<Group> groups) {
        this.groups = groups;
    }

    /**
     * Clears in place; after addGroups this also empties the vector the caller passed in.
     */
    void removeGroups() {
        groups.clear();
    }

    /**
     * If two groups share a name, only the earlier one is ever returned.
     */
    public Group getGroup(String name) {
        Group group;
        int i = 0;
        while (i < groups.size()) {
            group = groups.elementAt(i);
            if (group.getName().equals(name)) {
                return group;
            }
            i++;
        }
        return null;
    }

    /**
     * Iterates the live list, so remove() through this iterator removes the group from the schema.
     */
    public Iterator<Group> getGroups() {
        return groups.iterator();
    }

    /**
     * Case-sensitive substring match: "loginresponsegroup" matches but "LoginResponseGroup" does
     * not.
     */
    public Iterator<Group> getAllResponseGroups() {
        return getAllGroupsWithPartialName("responsegroup");
    }

    public Iterator<Group> getAllRequestGroups() {
        return getAllGroupsWithPartialName("requestgroup");
    }

    /**
     * Collects matches into a fresh vector, so the returned iterator cannot change the schema.
     */
    private Iterator<Group> getAllGroupsWithPartialName(String name) {
        Vector<Group> v = new Vector<Group>();
        int i = 0;
        while (i < groups.size()) {
            Group group = groups.elementAt(i);
            if (group.getName().indexOf(name) >= 0) {
                v.addElement(group);
            }
            i++;
        }
        return v.iterator();
    }

    public boolean equals(Object o) {
        // The cast is unchecked, so an argument that is not a SOMLSchema throws
        // ClassCastException.
        SOMLSchema schema = (SOMLSchema) o;
        if (groups.size() != schema.groups.size()) {
            return false;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.elementAt(i).equals(schema.groups.elementAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        // Group strings are joined with no separator of their own; each group's text already ends
        // with a line separator.
        String s = "";
        Iterator<Group> grs = getGroups();
        while (grs.hasNext()) {
            s += grs.next();
        }
        return s;
    }

    public static class Group {
        /**
         * True means sequence, false means choice; the no-argument constructor leaves it false, so
         * a bare Group is a choice.
         */
        private boolean sequence;
        private String name;
        private Vector<Element> elements = new Vector<Element>();

        public static class Element {
            private String name;
            private String type;
            /**
             * Set from maxOccurs in the parser: true when more than one occurrence is allowed.
             */
            private boolean manyPermitted;
            private boolean mandatory;
            /**
             * Maps attribute name to type name; adding the same name again overwrites the earlier
             * type.
             */
            private Map<String, String> additionalAttributes = new HashMap<String, String>();

            public Element(String name, String type, boolean manyPermitted, boolean mandatory) {
                this.name = name;
                this.type = type;
                this.manyPermitted = manyPermitted;
                this.mandatory = mandatory;
            }

            /**
             * Leaves name and type null and both flags false.
             */
            public Element() {
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public void setManyPermitted(boolean manyPermitted) {
                this.manyPermitted = manyPermitted;
            }

            public void setMandatory(boolean mandatory) {
                this.mandatory = mandatory;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean getManyPermitted() {
                return manyPermitted;
            }

            public boolean getMandatory() {
                return mandatory;
            }

            public void addAdditionalAttribute(String name, String type) {
                additionalAttributes.put(name, type);
            }

            /**
             * HashMap key order is unspecified, so the attribute lines in toString may appear in
             * any order.
             */
            public Iterator<String> getAdditionalAttributes() {
                return additionalAttributes.keySet().iterator();
            }

            public String getAdditionalAttributeType(String name) {
                return additionalAttributes.get(name);
            }

            public boolean equals(Object o) {
                Element element = (Element) o;
                // Type is compared null-safely, since the parser leaves it null when no value
                // attribute exists; the attribute maps compare as maps, so insertion order does
                // not matter.
                if (!name.equals(element.name)) {
                    return false;
                }
                if (type == null ? element.type != null : !type.equals(element.type)) {
                    return false;
                }
                if (manyPermitted != element.manyPermitted) {
                    return false;
                }
                if (mandatory != element.mandatory) {
                    return false;
                }
                if (!additionalAttributes.equals(element.additionalAttributes)) {
                    return false;
                }
                return true;
            }

            public String toString() {
                String sep = System.getProperty("line.separator");
                String s = "";
                // Element lines are indented four spaces and attribute lines six, nesting under
                // the group's two-space header; a null type prints as "null".
                s += "    " + name + ", " + type + sep;
                Iterator<String> atts = getAdditionalAttributes();
                while (atts.hasNext()) {
                    String att = atts.next();
                    s += "      " + att + ", " + getAdditionalAttributeType(att) + sep;
                }
                return s;
            }
        }

        /**
         * The flag means choice and is stored negated: Group("a", true) is a choice, Group("a",
         * false) a sequence.
         */
        public Group(String name, boolean choice) {
            this.name = name;
            this.sequence = !choice;
        }

        public Group(String name) {
            this(name, false);
        }

        /**
         * Name stays null and sequence false, so this group is a choice.
         */
        public Group() {
        }

        /**
         * Swaps in a fresh vector instead of clearing, so a vector earlier handed to addElements
         * keeps its contents.
         */
        void removeElements() {
            elements = new Vector<Element>();
        }

        /**
         * Adopts the caller's vector without copying, as SOMLSchema.addGroups does.
         */
        void addElements(Vector<Element> elements) {
            this.elements = elements;
        }

        public void addElement(Element element) {
            this.elements.addElement(element);
        }

        /**
         * First element with the name wins; null if none matches.
         */
        public Element getElement(String name) {
            Element element;
            int i = 0;
            while (i < elements.size()) {
                element = elements.elementAt(i);
                if (element.getName().equals(name)) {
                    return element;
                }
                i++;
            }
            return null;
        }

        public Iterator<Element> getElements() {
            return elements.iterator();
        }

        public String getName() {
            return name;
        }

        public void setName(String s) {
            name = s;
        }

        public boolean isSequence() {
            return sequence;
        }

        public boolean isChoice() {
            return !sequence;
        }

        public void setAsChoice() {
            sequence = false;
        }

        public void setAsSequence() {
            sequence = true;
        }

        /**
         * Elements must match in the same order; name and compositor must match too.
         */
        public boolean equals(Object o) {
            Group group = (Group) o;
            if (!name.equals(group.name)) {
                return false;
            }
            if (sequence != group.sequence) {
                return false;
            }
            if (elements.size() != group.elements.size()) {
                return false;
            }
            for (int i = 0; i < elements.size(); i++) {
                if (!elements.elementAt(i).equals(group.elements.elementAt(i))) {
                    return false;
                }
            }
            return true;
        }

        public String toString() {
            String sep = System.getProperty("line.separator");
            String s = "";
            // Header line reads e.g. "  login, sequence" followed by one line per element.
            s += "  " + name + ", " + (isSequence() ? "sequence" : "choice") + sep;
            Iterator<Element> els = getElements();
            while (els.hasNext()) {
                s += els.next();
            }
            return s;
        }
    }
}
