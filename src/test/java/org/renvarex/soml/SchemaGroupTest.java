/*
 * Tests SOMLSchemaGroupParser on schema files from the classpath, and SOMLSchemaGroupSubtracter on
 * a base and an extended schema. The parser reads groups with their sequence or choice compositor,
 * and elements with their type, cardinality and attribute types. Groups whose names end in _2 are
 * merged into the group without the suffix. The difference of two schemas keeps only what the
 * extension adds.
 */
package org.renvarex.soml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class SchemaGroupTest {

	private static SOMLSchema parse(String file) {
		// The resource is turned into a URL string for the parser. A missing resource makes
		// getResource return null, so toString would throw here.
		return new SOMLSchemaGroupParser().parse(SchemaGroupTest.class.getResource("/" + file).toString());
	}

	/** Named model groups, their compositors and elements. */
	@Test
	public void readsGroupsWithElementsAndAttributes() {
		SOMLSchema schema = parse("base.xsd");

		SOMLSchema.Group response = schema.getGroup("getstateresponsegroup");
		assertTrue(response.isSequence());
		SOMLSchema.Group.Element state = response.getElement("state");
		assertEquals("string", state.getType());
		assertTrue(state.getMandatory());
		assertFalse(state.getManyPermitted());
		SOMLSchema.Group.Element score = response.getElement("score");
		assertFalse(score.getMandatory());
		assertTrue(score.getManyPermitted());
		assertEquals("anyURI", score.getAdditionalAttributeType("mindurl"));
		assertTrue(schema.getGroup("takeactionrequestgroup").isChoice());
		// The getstate response group is the first response group returned.
		assertEquals(response, schema.getAllResponseGroups().next());
	}

	/** What an extended schema adds, with groups named "x_2" merged into "x". */
	@Test
	public void subtractsBaseFromExtendedSchema() {
		SOMLSchema base = parse("base.xsd");
		SOMLSchema extended = parse("extended.xsd");

		SOMLSchema.Group merged = extended.getGroup("takeactionrequestgroup");
		// After merging, action reads as int and goal as string, and no separate _2 group remains.
		assertEquals("int", merged.getElement("action").getType());
		assertEquals("string", merged.getElement("goal").getType());
		assertNull(extended.getGroup("takeactionrequestgroup_2"));

		SOMLSchema difference = new SOMLSchemaGroupSubtracter().subtract(extended, base);
		Iterator<SOMLSchema.Group.Element> changed = difference.getGroup("takeactionrequestgroup").getElements();
		// Only goal differs from the base group, so it is the single element left.
		assertEquals("goal", changed.next().getName());
		assertFalse(changed.hasNext());
		assertEquals("goal", difference.getGroup("getgoalresponsegroup").getElement("goal").getName());
		// A group the extension leaves unchanged is absent from the difference.
		assertNull(difference.getGroup("getstateresponsegroup"));
		// Subtracting a schema from itself gives an empty schema.
		assertTrue(new SOMLSchemaGroupSubtracter().subtract(base, base).equals(new SOMLSchema()));
	}

	@Test
	public void missingFileGivesNull() {
		// A path that does not exist makes parse return null instead of throwing.
		assertNull(new SOMLSchemaGroupParser().parse("no/such/schema.xsd"));
	}
}
