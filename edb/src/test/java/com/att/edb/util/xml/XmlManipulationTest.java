/*
 * Checks XmlManipulation on small documents parsed from strings and compared as serialised text.
 * Records are grouped by the text of a criteria child. The members of records that share a value
 * are merged, without repeats, into a new wrapper in the first record, and the later records are
 * deleted. Lookups of distinct values and of all values by element name are also checked.
 */
package com.att.edb.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlManipulationTest {

	/**
	 * The names of the member elements to move, given as the raw ArrayList that the methods take.
	 */
	static final ArrayList MEMBER = new ArrayList(Arrays.asList("Member"));

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	static String text(Node node) throws Exception {
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
		// Strips the XML declaration the transformer adds, so the expected strings hold only
		// elements.
		return out.toString().replaceAll("<\\?xml[^>]*>", "");
	}

	static Document records() throws Exception {
		// Two records with Id 7, the second of which repeats member a, and one record with Id 8.
		return parse("<Records><Line><Id>7</Id><Member>a</Member></Line><Line><Id>7</Id><Member>b</Member><Member>a</Member></Line>"
			+ "<Line><Id>8</Id><Member>c</Member></Line></Records>");
	}

	@Test
	public void appendedDocumentMergesTheMembersOfRecordsThatShareACriteriaValue() throws Exception {
		// Each Id group gets a Members wrapper in its first record, holding its distinct members
		// in document order. For Id 7, a, b, a becomes a, b, and the second Id 7 record is gone.
		Document doc = new XmlManipulation().getAppendedDocument(records(), "Id", "Members", MEMBER);
		assertEquals("<Records><Line><Id>7</Id><Members><Member>a</Member><Member>b</Member></Members></Line>"
			+ "<Line><Id>8</Id><Members><Member>c</Member></Members></Line></Records>", text(doc));
	}

	@Test
	public void businessLineMainElementIsMergedUpdatedAndItsRepeatsDeleted() throws Exception {
		XmlManipulation manipulation = new XmlManipulation();
		Document doc = records();
		// Returns a Members wrapper holding the distinct members of every Line with Id 7.
		Element merged = manipulation.getBusinessLineMainElement(doc, "Line", "Id", "7", "Members", MEMBER);
		assertEquals("<Members><Member>a</Member><Member>b</Member></Members>", text(merged));

		// After update and delete, only the first Id 7 line remains, holding the wrapper. The Id 8
		// line keeps its bare member.
		manipulation.updateBusinessLineMainElement(doc, merged, "Line", "Id", "7", MEMBER);
		manipulation.deleteBusinessLineMainElement(doc, "Line", "Id", "7", MEMBER);
		assertEquals("<Records><Line><Id>7</Id><Members><Member>a</Member><Member>b</Member></Members></Line>"
			+ "<Line><Id>8</Id><Member>c</Member></Line></Records>", text(doc));
	}

	@Test
	public void adjacentRepeatsAndMembersAreAllMergedAndDeleted() throws Exception {
		XmlManipulation manipulation = new XmlManipulation();
		String lines = "<Records><Line><Id>7</Id><Member>a</Member><Member>b</Member><Member>c</Member></Line><Line><Id>7</Id><Member>d</Member><Member>e</Member></Line>"
			+ "<Line><Id>7</Id><Member>f</Member></Line>";
		// Three adjacent Id 7 lines with six members check that no repeat or member is skipped
		// while nodes are being removed. The line with an empty Id must come through unchanged.
		Document doc = parse(lines + "<Line><Id/><Member>z</Member></Line></Records>");
		Element merged = manipulation.getBusinessLineMainElement(doc, "Line", "Id", "7", "Members", MEMBER);
		manipulation.updateBusinessLineMainElement(doc, merged, "Line", "Id", "7", MEMBER);
		manipulation.deleteBusinessLineMainElement(doc, "Line", "Id", "7", MEMBER);
		// The expected text reuses the merged wrapper's own serialisation.
		assertEquals("<Records><Line><Id>7</Id>" + text(merged) + "</Line><Line><Id/><Member>z</Member></Line></Records>", text(doc));

		doc = parse(lines + "<Line><Id>8</Id></Line></Records>");
		merged = doc.createElement("Members");
		// updateElement puts the empty wrapper into the first Id 7 line and strips the members
		// from every Id 7 line, so the later ones keep only their Id.
		manipulation.updateElement(doc, merged, "Id", "7", MEMBER);
		assertEquals("<Records><Line><Id>7</Id><Members/></Line><Line><Id>7</Id></Line><Line><Id>7</Id></Line><Line><Id>8</Id></Line></Records>", text(doc));
		// deleteElement then removes the Id 7 lines after the first.
		manipulation.deleteElement(doc, merged, "Id", "7", MEMBER);
		assertEquals("<Records><Line><Id>7</Id><Members/></Line><Line><Id>8</Id></Line></Records>", text(doc));
	}

	@Test
	public void distinctGroupsAndQueryValues() throws Exception {
		XmlManipulation manipulation = new XmlManipulation();
		Document doc = parse("<Orders><Order><Region>East</Region><Office>NYC</Office></Order><Order><Region>East</Region><Office>BOS</Office></Order>"
			+ "<Order><Region>West</Region><Office>SFO</Office></Order><Order><Region>East</Region><Office>NYC</Office></Order><Other><Region>North</Region></Other>"
			+ "<Order><Region/><Office>LAX</Office></Order><Order><Region>East</Region><Office/></Order></Orders>");
		// Only Region values under Order count. North, under Other, and the empty Region are left
		// out.
		ArrayList regions = manipulation.getDistinctGroup(doc, "Region", "Order");
		// Sorting makes the check independent of the order in which the list comes back.
		Collections.sort(regions);
		assertEquals(Arrays.asList("East", "West"), regions);
		// The criteria value east matches East, so the match ignores case. The empty Office is
		// left out and NYC appears once.
		ArrayList offices = manipulation.getDistinctSubGroup(doc, "Order", "Region", "east", "Office");
		Collections.sort(offices);
		assertEquals(Arrays.asList("BOS", "NYC"), offices);
		// Lists every Region text in document order, with repeats and under any parent, skipping
		// the empty element.
		assertEquals(Arrays.asList("East", "East", "West", "East", "North", "East"), manipulation.getQueryValue(doc, "Region"));
	}
}
