/*
 * Builds a SOMLSchema from an XML Schema file by preparsing it with Xerces and walking every
 * top-level model group definition. Each definition's name is cut at its first underscore, so
 * definitions such as "a_x" and "a_y" merge into one group "a" whose elements are appended in
 * definition order. A particle becomes an Element only when a global element declaration with its
 * name and namespace exists; that element's "value" attribute gives its type and every other
 * attribute becomes an additional attribute. Any failure while loading or preparsing makes parse
 * return null.
 */
package org.renvarex.soml;

import java.util.Iterator;
import java.util.Vector;

import org.apache.xerces.impl.xs.XSAttributeUseImpl;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSGroupDecl;
import org.apache.xerces.impl.xs.XSParticleDecl;
import org.apache.xerces.impl.xs.util.XSObjectListImpl;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.util.SymbolTable;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.grammars.XMLGrammarDescription;
import org.apache.xerces.xni.grammars.XSGrammar;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSTypeDefinition;

public class SOMLSchemaGroupParser {
    private static final String GRAMMAR_POOL = "http://apache.org/xml/properties/internal/grammar-pool";
    private static final String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
    private static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
    private static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
    private static final String SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";

    /**
     * Returns null when the schema cannot be read or preparsed; otherwise the new schema takes
     * ownership of the merged group vector.
     */
    public SOMLSchema parse(String url) {
        XSModel model = getXSModel(url);
        if (model == null) {
            return null;
        }
        Vector<SOMLSchema.Group> groups = getGroups(model);
        SOMLSchema schema = new SOMLSchema();
        schema.addGroups(groups);
        return schema;
    }

    private Vector<SOMLSchema.Group> getGroups(XSModel model) {
        Vector<SOMLSchema.Group> groups = new Vector<SOMLSchema.Group>();
        XSNamedMap map = model.getComponents(XSConstants.MODEL_GROUP_DEFINITION);
        for (int i = 0; i < map.getLength(); i++) {
            String name = ((XSGroupDecl) map.item(i)).getName();
            // Keeps only the text before the first underscore, e.g. "a_b_c" becomes "a"; names
            // without an underscore are kept whole.
            if (name.indexOf("_") != -1) {
                name = name.substring(0, name.indexOf("_"));
            }
            // A choice compositor gives a choice; any other compositor gives a sequence.
            boolean isChoice = ((XSGroupDecl) map.item(i)).getModelGroup().getCompositor() == XSModelGroup.COMPOSITOR_CHOICE;
            SOMLSchema.Group group = new SOMLSchema.Group(name, isChoice);
            XSObjectList particles = ((XSGroupDecl) map.item(i)).getModelGroup().getParticles();
            // Adds elements before merging, so a merged definition's elements are copied into the
            // earlier group of the same name.
            addElementsToGroup(model, group, particles);
            addGroupToGroups(groups, group);
        }
        return groups;
    }

    private void addElementsToGroup(XSModel model, SOMLSchema.Group group, XSObjectList particles) {
        for (int i = 0; i < particles.getLength(); i++) {
            SOMLSchema.Group.Element element;
            XSParticleDecl particle = (XSParticleDecl) particles.item(i);
            // Unbounded or maxOccurs above 1 sets manyPermitted; minOccurs above 0 sets mandatory.
            // For minOccurs 0 and maxOccurs 1 the element is single and optional.
            element = createElement(model, particle.fValue.getName(), particle.fValue.getNamespace(), particle.getMaxOccursUnbounded() || particle.getMaxOccurs() > 1, particle.getMinOccurs() > 0);
            if (element != null) {
                group.addElement(element);
            }
        }
    }

    /**
     * Returns null when the model has no global declaration for this name and namespace, and the
     * caller then silently drops the particle.
     */
    private SOMLSchema.Group.Element createElement(XSModel model, String elementName, String elementNamespace, boolean manyPermitted, boolean mandatory) {
        XSElementDeclaration elementDeclaration = model.getElementDeclaration(elementName, elementNamespace);
        if (elementDeclaration != null) {
            // The type starts null and is filled only if the element has an attribute named
            // "value".
            SOMLSchema.Group.Element element = new SOMLSchema.Group.Element(elementName, null, manyPermitted, mandatory);
            // Attribute uses are read from a complex type; an element of a simple type has none.
            XSTypeDefinition type = elementDeclaration.getTypeDefinition();
            XSObjectList uses = type instanceof XSComplexTypeDecl ? ((XSComplexTypeDecl) type).getAttributeUses() : XSObjectListImpl.EMPTY_LIST;
            for (int i = 0; i < uses.getLength(); i++) {
                XSAttributeDeclaration attribute = ((XSAttributeUseImpl) uses.item(i)).getAttrDeclaration();
                String attributeName = attribute.getName();
                // For an attribute with an anonymous type this name is null, which then becomes
                // the stored type.
                String attributeType = attribute.getTypeDefinition().getName();
                if (attributeName.equals("value")) {
                    element.setType(attributeType);
                } else {
                    element.addAdditionalAttribute(attributeName, attributeType);
                }
            }
            return element;
        }
        return null;
    }

    /**
     * Merges by name: the group added first keeps its choice or sequence setting and a later
     * definition's compositor is ignored.
     */
    private void addGroupToGroups(Vector<SOMLSchema.Group> groups, SOMLSchema.Group group) {
        int i = 0;
        while (i < groups.size()) {
            SOMLSchema.Group currentGroup = groups.elementAt(i);
            if (currentGroup.getName().equals(group.getName())) {
                combineElementsInGroups(currentGroup, group);
                return;
            }
            i++;
        }
        groups.addElement(group);
    }

    /**
     * Appends without checking for duplicates, so an element named in both definitions appears
     * twice and getElement finds only the first.
     */
    private void combineElementsInGroups(SOMLSchema.Group target, SOMLSchema.Group source) {
        Iterator<SOMLSchema.Group.Element> it = source.getElements();
        while (it.hasNext()) {
            target.addElement(it.next());
        }
    }

    private XSModel getXSModel(String schemaFile) {
        // Each call builds its own symbol table, preparser and grammar pool, so nothing is cached
        // between parses.
        SymbolTable sym = new SymbolTable(2039);
        XMLGrammarPreparser preparser = new XMLGrammarPreparser(sym);
        XMLGrammarPoolImpl grammarPool = new XMLGrammarPoolImpl();
        preparser.registerPreparser(XMLGrammarDescription.XML_SCHEMA, null);
        preparser.setProperty(GRAMMAR_POOL, grammarPool);
        preparser.setFeature(NAMESPACES_FEATURE_ID, true);
        preparser.setFeature(VALIDATION_FEATURE_ID, true);
        preparser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);
        // Namespaces and schema validation are on, but the costly full schema constraint checking
        // is off.
        preparser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, false);
        try {
            // The path or URL is passed as the system id with no public id or base, so relative
            // paths resolve against the working directory.
            return ((XSGrammar) preparser.preparseGrammar(XMLGrammarDescription.XML_SCHEMA, new XMLInputSource(null, schemaFile, null))).toXSModel();
        } catch (Exception e) {
            return null;
        }
    }
}
