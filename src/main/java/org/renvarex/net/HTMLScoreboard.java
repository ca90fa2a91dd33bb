/*
 * Builds an HTML scoreboard page whose embedded JavaScript sorts, hides and groups score rows in
 * the browser, and saves a serialized copy of the page's variable part beside it. The page is
 * written as a fixed head that opens a JavaScript array, followed by the tail field, which holds
 * the array entries plus the closing script and body markup. One constructor rebuilds the tail
 * from a whole vector of scores; the other loads the previously saved tail and prepends one new
 * entry. Both then save the tail to the file name plus ".string" and write the full page to the
 * file name itself, so a later single-score call can extend it.
 */
package org.renvarex.net;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.renvarex.soml.AbstractWrapper_WithScore;

public class HTMLScoreboard {

	// Members

	private Vector<AbstractWrapper_WithScore.Score> allScores = null;
	/**
	 * Everything after the head: zero or more row entries, then the fixed closing part from
	 * getTail; every read and write method works on this one field.
	 */
	private String tail = null;
	private String file = null;

	// Constructors

	public HTMLScoreboard(String file, Vector<AbstractWrapper_WithScore.Score> allScores) {
		this.allScores = allScores;
		this.file = file;
		// Entries with the last separator removed, then the closing part; a null or empty vector
		// gives just the closing part, so the page has an empty details array.
		tail = getDetails() + getTail();
		writeString();
		writeHTML();
	}

	public HTMLScoreboard(String file, String mindURL, String date, String time,
			String user, String userContact, String author, String authorContact,
			String score) {
		this.file = file;
		// Must run before the prepend below, because it sets tail from the saved copy or, when
		// none can be read, to the bare closing part.
		readString();
		// The new entry goes first and keeps its trailing ", "; what follows is either another
		// entry or the closing "];", and JavaScript accepts a trailing comma in an array literal.
		tail = generateHTMLScore(mindURL, author, authorContact, user, userContact, date, time,
				score) + tail;
		writeString();
		writeHTML();
	}

	// Member functions

	private void writeString() {
		try {
			// Uses Java object serialization, so only readString's ObjectInputStream reads this
			// back; errors are printed, not thrown, and the constructor still goes on to
			// writeHTML.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file+".string"));
			oos.writeObject(tail);
			oos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void writeHTML() {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes() encodes with the platform default charset.
			fos.write((getHead()+tail).getBytes());
			fos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void readString() {
		try {
			// Any failure here, such as a missing file or a stream holding something other than a
			// String, ends in the catch below.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file+".string"));
			tail = (String) ois.readObject();
			ois.close();
		} catch (Exception e) {
			// no saved page yet: the new score is followed by the page's closing part
			tail = getTail();
			e.printStackTrace();
		}
	}

	private String getDetails() {
		String s = "";
		if (allScores == null)
			return s;
		// Each score becomes one row through generateHTMLScore, with the date and time passed in
		// through toString().
		for (int i=0; i<allScores.size(); i++) {
			AbstractWrapper_WithScore.Score score = allScores.elementAt(i);
			s += generateHTMLScore(score.getMindURL(), score.getAuthor(),
					score.getAuthorContact(), score.getUser(),
					score.getUserContact(), score.getDate().toString(),
					score.getTime().toString(), score.getValue());
		}
		// no entries, so there is no trailing ", " to strip
		if (s.length() < 2)
			return s;
		// Drops the ", " after the last row, e.g. "[ a ], [ b ], " becomes "[ a ], [ b ]", so the
		// closing "];" follows directly.
		return s.substring(0, s.length()-2);
	}

	// Escapes text that is put into HTML inside a JavaScript string literal
	private static String escapeHTML(String text) {
		if (text == null)
			return null;
		// The result sits inside a JavaScript string, so backslashes are doubled. "&" is replaced
		// before the other entities: "<" becomes "&lt;", whereas replacing "&" afterwards would
		// turn that into "&amp;lt;". Quotes become "&quot;" so they end neither the string nor the
		// href attribute.
		return text.replace("\\", "\\\\").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// Escapes text that is put into a JavaScript string literal
	private static String escapeJS(String text) {
		if (text == null)
			return null;
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c");
	}

	// Builds the href value for a contact: e-mail addresses become mailto: links,
	// other contacts are linked as given if they are relative or use a web scheme
	private static String contactHref(String contact) {
		// A missing contact links to a page fragment instead of an empty href.
		if (contact == null)
			return "#notgiven";
		// An "@" anywhere makes a mailto link; this is checked before the scheme test below.
		if (contact.indexOf("@") != -1)
			return "mailto:" + escapeHTML(contact);
		StringBuilder sb = new StringBuilder();
		// Every character at or below a space, including whitespace and control characters, is
		// dropped for the scheme test only. For example, "java script:x" compacts to
		// "javascript:x". The value returned at the end is the original contact, escaped.
		for (int i = 0; i < contact.length(); i++) {
			char c = contact.charAt(i);
			if (c > ' ')
				sb.append(c);
		}
		String compact = sb.toString();
		int colon = compact.indexOf(':');
		if (colon != -1) {
			String prefix = compact.substring(0, colon);
			// A colon after "/", "?" or "#" belongs to a path, query or fragment, so "docs/a:b" is
			// kept as a relative link. A prefix without them is a scheme, and only http, https and
			// mailto pass, in any letter case; "ftp:x" gives "#notgiven". A contact with no colon
			// is linked as given.
			if (prefix.indexOf('/') == -1 && prefix.indexOf('?') == -1 && prefix.indexOf('#') == -1) {
				String scheme = prefix.toLowerCase();
				if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("mailto"))
					return "#notgiven";
			}
		}
		return escapeHTML(contact);
	}

	private String generateHTMLScore(String url, String author, String authorContact, String user, String userContact, String date, String time, String score) {
		String s = "";
		// Each row is a JavaScript array literal. The URL, date and time are later shown as text
		// nodes, so they only need JavaScript escaping. The author and user anchors go through
		// innerHTML and are HTML-escaped as well.
		s += "[ \"" + escapeJS(url) + "\", ";
		// The href quotes are written as \" because the whole anchor sits inside a double-quoted
		// JavaScript string.
		s += "\"<a href=\\\"" + contactHref(authorContact) + "\\\">" + escapeHTML(author) + "</a>\", ";
		s += "\"<a href=\\\"" + contactHref(userContact) + "\\\">" + escapeHTML(user) + "</a>\", ";
		s += "\"" + escapeJS(date) + "\", ";
		s += "\"" + escapeJS(time) + "\", ";
		// The score is split on spaces into the row's columns from index 5 on; fewer than 16
		// tokens makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(score," ");
		String token = st.nextToken();
		// Drops the token's last character, e.g. "12," gives "12".
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		s += "\"" + st.nextToken() + "\", ";
		token = st.nextToken();
		// Drops both the first and last character, e.g. "(7)" gives "7"; this token needs at least
		// two characters.
		s += "\"" + token.substring(1,token.length()-1) + "\", ";
		token = st.nextToken();
		// Each remaining token loses its last character as well. The final one closes the row with
		// "], " instead of ", ".
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\", ";
		token = st.nextToken();
		s += "\"" + token.substring(0,token.length()-1) + "\"], ";
		return s;
	}

	/**
	 * Opens the script and the details array; the page is only well formed when the tail, which
	 * closes both, follows it.
	 */
	private String getHead() {
		String s = "";
		s += "<html>\n";
		s += "<head>\n";
		s += "<script language=\"JavaScript\">\n";
		s += "var details = [\n";
		return s;
	}

	private String getTail() {
		String s = "";
		s += "	];\n";
		s += "	var individual_details = details;\n";
		s += "	var groups = new Array();\n";
		// Three parallel arrays hold each scorable's code, label and sort direction by position;
		// reorderScorables permutes all three together so they stay aligned.
		s += "	var scorablesA = [ \"M\", \"TL\", \"ATF\", \"ANF\", \"ATC\", \"ANC\", \"AP\", \"DTW\", \"DNW\", \"IIA\", \"IP1\", \"IP2\", \"IDP\", \"TLO\" ];\n";
		s += "	var scorablesB = [ \"Mated\", \"Timesteps Lived\", \"Ate Toxic fruit\", \"Ate Non-toxic fruit\", \"Ate Toxic cereal\", \"Ate Non-toxic cereal\", \"Ate Prey\", \"Drank Toxic Water\", \"Drank Non-toxic Water\", \"Injured By Irrelevant Animal\", \"Injured By Predator 1\", \"Injured By Predator 2\", \"Injured By Dangerous Place\", \"Timesteps Lost\" ];\n";
		s += "	var up_or_down = [ \"decreasing\", \"decreasing\", \"increasing\", \"decreasing\", \"increasing\", \"decreasing\", \"decreasing\", \"increasing\", \"decreasing\", \"increasing\", \"increasing\", \"increasing\", \"increasing\", \"increasing\" ];\n";
		s += "	var indices = new Array();\n";
		// Maps each code to its column in a details row; 0 to 4 hold the URL, author, user, date
		// and time, and 5 to 18 are score columns.
		s += "	indices[\"M\"] = 5;indices[\"TL\"] = 6;indices[\"ATF\"] = 7;indices[\"ANF\"] = 8;indices[\"ATC\"] = 9;indices[\"ANC\"] = 10;\n";
		s += "	indices[\"AP\"] = 11;indices[\"DTW\"] = 12;indices[\"DNW\"] = 13;indices[\"IIA\"] = 14;indices[\"IP1\"] = 15;\n";
		s += "	indices[\"IP2\"] = 16;indices[\"IDP\"] = 17;indices[\"TLO\"] = 18;\n";
		// Only the first num_visible scorables are shown as columns and used as sort keys; the
		// page starts with the first two.
		s += "	var num_visible = 2;\n";
		s += "	var move_from = \"\";\n";
		s += "	var move_to = \"\";\n";
		s += "	function reorderScorables() {\n";
		// move_from and move_to are 0-based positions, and move_to -1 means Hidden. Showing a
		// hidden scorable grows the visible count. Hiding one moves it to the last visible slot
		// and shrinks the count.
		s += "	if(move_from >= num_visible && move_to != -1) {\n";
		s += "	num_visible++;\n";
		s += "	}\n";
		s += "	else if(move_to == -1) { // -1 is hidden\n";
		s += "	move_to = num_visible - 1;\n";
		s += "	num_visible--;\n";
		s += "	}\n";
		s += "	if(move_from != move_to) {\n";
		s += "	var scorablesA_temp = [ \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\" ];\n";
		s += "	var scorablesB_temp = [ \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\" ];\n";
		s += "	var up_or_down_temp = [ \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\" ];\n";
		s += "	var i = 0;\n";
		s += "	var j = 0;\n";
		// Copies the other entries in order, skipping source index i and leaving target slot j
		// free, then fills the target. For move_from 3 and move_to 0: temp[1..3] = old[0..2],
		// temp[0] = old[3], and positions 4 and up are unchanged.
		s += "	for(; i < scorablesA_temp.length && j < scorablesA_temp.length; i++, j++) {\n";
		s += "	if(j == move_to) j++;\n";
		s += "	if(i == move_from) i++;\n";
		s += "	scorablesA_temp[j] = scorablesA[i];\n";
		s += "	scorablesB_temp[j] = scorablesB[i];\n";
		s += "	up_or_down_temp[j] = up_or_down[i];\n";
		s += "	}\n";
		s += "	scorablesA_temp[move_to] = scorablesA[move_from];\n";
		s += "	scorablesB_temp[move_to] = scorablesB[move_from];\n";
		s += "	up_or_down_temp[move_to] = up_or_down[move_from];\n";
		s += "	scorablesA = scorablesA_temp;\n";
		s += "	scorablesB = scorablesB_temp;\n";
		s += "	up_or_down = up_or_down_temp;\n";
		s += "	}\n";
		s += "	}\n";
		s += "	function generateScorablesTable() {\n";
		// item(0) is the scorables table; its old tbody is removed before a new one is appended,
		// so rebuilding does not stack rows.
		s += "	var scorables_table = document.getElementsByTagName(\"table\").item(0);\n";
		s += "	if(scorables_table.firstChild != null) {\n";
		s += "	scorables_table.removeChild(scorables_table.firstChild);\n";
		s += "	}\n";
		s += "	var scorables_table = document.getElementsByTagName(\"table\").item(0);\n";
		s += "	var scorables_table_body = document.createElement(\"tbody\");\n";
		s += "	scorables_table.appendChild(scorables_table_body);\n";
		s += "	for(var i = 0; i < scorablesA.length; i++) {\n";
		s += "	var row = document.createElement(\"tr\");\n";
		s += "	var cell = document.createElement(\"td\");\n";
		s += "	var select = document.createElement(\"select\");\n";
		// The id is the 1-based position. onchange turns the id and the chosen value into 0-based
		// move_from and move_to, so the Hidden value 0 becomes -1.
		s += "	select.id = i + 1;\n";
		s += "	select.onchange = function () { \n";
		s += "	move_from = this.id - 1; \n";
		s += "	move_to = this.value - 1; \n";
		s += "	reorderScorables(); \n";
		s += "	generateScorablesTable();\n";
		s += "	generateMainTable();\n";
		s += "	}\n";
		s += "	scorables_table_body.appendChild(row);\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell.appendChild(select);\n";
		s += "	// ordering\n";
		// Offers positions 1 to num_visible; a visible row preselects its own position.
		s += "	for(var j = 1; j <= num_visible; j++) {\n";
		s += "	var option = document.createElement(\"option\");\n";
		s += "	option.value = j;\n";
		s += "	option.appendChild(document.createTextNode(j));\n";
		s += "	if(j == i + 1 && i < num_visible) {\n";
		s += "	option.selected = true;\n";
		s += "	}\n";
		s += "	select.appendChild(option);\n";
		s += "	}\n";
		// A hidden row gets one extra option, num_visible + 1, which appends it after the visible
		// ones; its label uses j, which equals that value after the loop.
		s += "	if(i >= num_visible) {\n";
		s += "	var option = document.createElement(\"option\");\n";
		s += "	option.value = num_visible + 1;\n";
		s += "	option.appendChild(document.createTextNode(j));\n";
		s += "	select.appendChild(option);\n";
		s += "	}\n";
		s += "	// hidden option\n";
		s += "	var option = document.createElement(\"option\");\n";
		s += "	option.appendChild(document.createTextNode(\"Hidden\"));\n";
		s += "	option.value = 0;\n";
		s += "	if(i >= num_visible) {\n";
		s += "	option.selected = true;\n";
		s += "	}\n";
		s += "	select.appendChild(option);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(scorablesA[i]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(scorablesB[i]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	select = document.createElement(\"select\");\n";
		// Only visible rows get a direction choice; it writes into up_or_down at that position and
		// re-sorts the main table.
		s += "	if(i < num_visible) {\n";
		s += "	select.id = i + 1;\n";
		s += "	select.onchange = function () { \n";
		s += "	up_or_down[this.id - 1] = this.value;\n";
		s += "	generateMainTable();\n";
		s += "	}\n";
		s += "	option = document.createElement(\"option\");\n";
		s += "	option.value = \"increasing\"\n";
		s += "	if(up_or_down[i] == \"increasing\") option.selected = true;\n";
		s += "	option.appendChild(document.createTextNode(\"Increasing\"));\n";
		s += "	select.appendChild(option);\n";
		s += "	option = document.createElement(\"option\");\n";
		s += "	option.value = \"decreasing\"\n";
		s += "	if(up_or_down[i] == \"decreasing\") option.selected = true;\n";
		s += "	option.appendChild(document.createTextNode(\"Decreasing\"));\n";
		s += "	select.appendChild(option);\n";
		s += "	}\n";
		s += "	else {\n";
		s += "	option = document.createElement(\"option\");\n";
		s += "	option.appendChild(document.createTextNode(\"N/A\"));\n";
		s += "	select.appendChild(option);\n";
		s += "	}\n";
		s += "	cell.appendChild(select);\n";
		s += "	row.appendChild(cell);\n";
		s += "	}\n";
		s += "	}\n";
		s += "	function generateMainTable() {\n";
		// Sorts before drawing so the row numbers show the ranking; item(1) is the main table.
		s += "	details.sort(sortDetails);\n";
		s += "	var main_table = document.getElementsByTagName(\"table\").item(1);\n";
		s += "	if(main_table.firstChild != null) {\n";
		s += "	main_table.removeChild(main_table.firstChild);\n";
		s += "	}\n";
		s += "	var main_table = document.getElementsByTagName(\"table\").item(1);\n";
		s += "	var main_table_body = document.createElement(\"tbody\");\n";
		s += "	main_table.appendChild(main_table_body);\n";
		s += "	var header_row = document.createElement(\"tr\");\n";
		s += "	main_table_body.appendChild(header_row);\n";
		s += "	var cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"\"));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"URL\"));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"Author\"));\n";
		s += "	header_row.appendChild(cell);\n";
		// In grouped mode, the user, date and time columns are left out, since group rows hold
		// empty strings there.
		s += "	if(!document.group_form.group_or_individual.checked) {\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"User\"));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"Date\"));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(\"Time\"));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	}\n";
		s += "	for(var i = 0; i < num_visible; i++) {\n";
		s += "	cell = document.createElement(\"th\");\n";
		s += "	cell.appendChild(document.createTextNode(scorablesA[i]));\n";
		s += "	header_row.appendChild(cell);\n";
		s += "	}\n";
		s += "	for(var i = 0; i < details.length; i++) {\n";
		s += "	var row = document.createElement(\"tr\");\n";
		s += "	main_table_body.appendChild(row);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(i+1));\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(details[i][0]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		// The author and user cells use innerHTML because the rows store anchor markup; the other
		// cells use text nodes.
		s += "	cell.innerHTML = details[i][1];\n";
		s += "	row.appendChild(cell);\n";
		s += "	if(!document.group_form.group_or_individual.checked) {\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.innerHTML = details[i][2];\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(details[i][3]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	cell = document.createElement(\"td\");\n";
		s += "	cell.appendChild(document.createTextNode(details[i][4]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	}\n";
		s += "	for(var j = 0; j < num_visible; j++) {\n";
		s += "	cell = document.createElement(\"td\");\n";
		// Score cells follow the current scorable order through indices.
		s += "	cell.appendChild(document.createTextNode(details[i][indices[scorablesA[j]]]));\n";
		s += "	row.appendChild(cell);\n";
		s += "	}\n";
		s += "	}\n";
		s += "	}\n";
		// Compares the visible scorables in order with parseInt, and the first difference decides.
		// "increasing" puts the smaller value first. Rows equal on every visible scorable return
		// 0.
		s += "	function sortDetails(a, b) {\n";
		s += "	for(var i = 0; i < num_visible; i++) {\n";
		s += "	var index = indices[scorablesA[i]];\n";
		s += "	if(parseInt(a[index]) < parseInt(b[index])) {\n";
		s += "	if(up_or_down[i] == \"increasing\") return -1; else return 1;\n";
		s += "	}\n";
		s += "	else if(parseInt(a[index]) > parseInt(b[index])) {\n";
		s += "	if(up_or_down[i] == \"increasing\") return 1; else return -1;\n";
		s += "	}\n";
		s += "	}\n";
		s += "	return 0;\n";
		s += "	}\n";
		s += "	function arrangeDetails() {\n";
		s += "	if(document.group_form.group_or_individual.checked) {\n";
		// Groups are built once and reused on later toggles; individual_details still refers to
		// the per-run rows, so unchecking the box restores them.
		s += "	if(groups.length == 0) {\n";
		// Orders rows by their string form, which begins with the URL, for the while loop below,
		// which collects each run of consecutive rows sharing a URL.
		s += "	details.sort(putDetailsInGroups);\n";
		s += "	var numGroups = 0;\n";
		s += "	for(var i = 0; i < details.length; ) {\n";
		s += "	var count = 0;\n";
		// A group row keeps the URL and author anchor of its run's first row, blanks the user,
		// date and time, and starts columns 5 to 18 at zero.
		s += "	var totals = [ details[i][0], details[i][1], \"\", \"\", \"\", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 ];\n";
		s += "	while((i < details.length) && (totals[0] == details[i][0])) {\n";
		s += "	for(var j = 5; j < 19; j++) {\n";
		s += "	totals[j] += parseFloat(details[i][j]);\n";
		s += "	}\n";
		s += "	i++;\n";
		s += "	count++;\n";
		s += "	}\n";
		s += "	for(var j = 5; j < 19; j++) {\n";
		// Averages each column to one decimal: values 1, 2 and 2 sum to 5 with count 3, so 50 / 3
		// ≈ 16.67 rounds to 17, giving 1.7.
		s += "	totals[j] = Math.round(((totals[j] * 10) / count)) / 10;\n";
		s += "	}\n";
		s += "	groups[numGroups++] = totals; // really averages...\n";
		s += "	}\n";
		s += "	}\n";
		s += "	details = groups;\n";
		s += "	}\n";
		s += "	else {\n";
		s += "	details = individual_details;\n";
		s += "	}\n";
		s += "	}\n";
		s += "	function putDetailsInGroups(a, b) {\n";
		s += "	return a < b ? -1 : a > b ? 1 : 0;\n";
		s += "	}\n";
		s += "	</script>\n";
		s += "	</head>\n";
		// arrangeDetails runs first because the checkbox starts checked, so the page opens in
		// grouped mode before both tables are drawn.
		s += "	<body onload=\"arrangeDetails();generateScorablesTable();generateMainTable();\">\n";
		s += "	<p align=\"center\"><font face=\"Arial Rounded MT Bold\" size=\"7\">World-Wide-Mind</font></p>\n";
		s += "	<p align=\"center\"><a href=\"../index.html\"><font face=\"Arial Rounded MT Bold\" size=\"5\">project.example</font></a><font face=\"Arial Rounded MT Bold\" size=\"5\">\n";
		s += "	-&gt; <a href=\"../tyrrellse/index.html\">tyrrell's simulated environment</a> -&gt; <a href=\"../scoreboard/scoreboard.html\">scoreboard</a></font></p>\n";
		s += "	<hr>\n";
		s += "	<p align=\"left\">This scoreboard lists the best performing minds, or action\n";
		s += "	selection mechanisms. The minds are judged according to how often the animal\n";
		s += "	mates. In the even of a tie, the minds are judged based on how long the animal\n";
		s += "	was able to survive in the environment. Note that a creature that sleeps for its\n";
		s += "	entire lifetime can actually survive quite long, but obviously has no chance of\n";
		s += "	mating, and so cannot help the survival of the species. \n";
		s += "	</p>\n";
		s += "	<p>\n";
		s += "	<form name=\"group_form\" onsubmit=\"return false;\">\n";
		// Toggling regroups or restores the rows and redraws only the main table; the scorables
		// table is unaffected.
		s += "	<input type=\"checkbox\" onclick=\"arrangeDetails();generateMainTable();\" name=\"group_or_individual\" checked> Put in Groups </input> \n";
		s += "	</form>\n";
		s += "	</p>\n";
		s += "	<form id=\"scorables_form\" onsubmit=\"return false;\">\n";
		// The script finds the two tables by position, item(0) and item(1), not by their name
		// attributes, so reordering them would swap what each one receives.
		s += "	<table border=\"5\" name=\"scoreables_table\">\n";
		s += "	</table>\n";
		s += "	</form>\n";
		s += "	<hr>\n";
		s += "	<table name=\"main_table\" border=\"1\">\n";
		s += "	</table>\n";
		s += "	<hr>\n";
		s += "	<table border=\"0\" width=\"100%\">\n";
		s += "	  <tr>\n";
		s += "	    <td width=\"100%\">\n";
		s += "	      <p align=\"center\"><i><a href=\"../index.html\">home (project.example)</a>,\n";
		s += "	      <a href=\"../tyrrellse/index.html\">tyrrell's\n";
		s += "	      simulated environment</a>, <a href=\"../challenge/index.html\">challenge</a>, <a href=\"../documentation.html\">documentation</a>,\n";
		s += "	      <a href=\"../tools.html\">tools</a>, <a href=\"../blocksw/index.html\">blocks world</a></i></td>\n";
		s += "	  </tr>\n";
		s += "	  <tr>\n";
		s += "	    <td width=\"100%\">\n";
		s += "	      <p align=\"center\"><i>Jane Doe, <a href=\"mailto:jane.doe@mail.example\">jane.doe@mail.example</a>,\n";
		s += "	      <a href=\"http://www.people.example/jdoe\">www.people.example/jdoe</a>, Last\n";
		s += "	      updated, 2nd November 2004</i></td>\n";
		s += "	  </tr>\n";
		s += "	</table>\n";
		s += "	</body>\n";
		s += "	</html>\n";
		return s;
	}

}
