/*
 * Finds what an extended schema adds to or changes in a base schema. Groups missing from the base
 * are copied whole; groups present in both but unequal produce a new group holding only elements
 * that are new or differ. Equal groups, and groups found only in the base, contribute nothing.
 * Inputs are kept in fields for each call, so concurrent calls on one instance would overwrite
 * each other's.
 */
package org.renvarex.soml;

import java.util.Iterator;

public class SOMLSchemaGroupSubtracter {
    private SOMLSchema difference;
    private SOMLSchema extended;
    private SOMLSchema base;

    public SOMLSchema subtract(SOMLSchema extended, SOMLSchema base) {
        this.extended = extended;
        this.base = base;
        this.difference = new SOMLSchema();
        checkForNewGroups();
        return this.difference;
    }

    private void checkForNewGroups() {
        Iterator<SOMLSchema.Group> it = this.extended.getGroups();
        while (it.hasNext()) {
            SOMLSchema.Group groupExtended = it.next();
            SOMLSchema.Group groupBase = this.base.getGroup(groupExtended.getName());
            if (groupBase == null) {
                this.difference.addGroup(groupExtended);
            } else if (!groupBase.equals(groupExtended)) {
                // The difference group takes the base's compositor, so a group that differs only
                // in choice versus sequence yields an empty group here.
                SOMLSchema.Group groupDifference = new SOMLSchema.Group(groupBase.getName(), groupBase.isChoice());
                Iterator<SOMLSchema.Group.Element> elements = groupExtended.getElements();
                while (elements.hasNext()) {
                    SOMLSchema.Group.Element elementExtended = elements.next();
                    SOMLSchema.Group.Element elementBase = groupBase.getElement(elementExtended.getName());
                    // Elements removed in the extended group never appear, since only extended
                    // elements are walked.
                    if (elementBase == null || !elementBase.equals(elementExtended)) {
                        groupDifference.addElement(elementExtended);
                    }
                }
                this.difference.addGroup(groupDifference);
            }
        }
    }
}
