/*
 * Builds a contact table in memory. The constructor declares thirteen string columns, each with an
 * empty default and no auto-increment, and then adds two sample rows. Each sample array holds
 * thirteen values in the same order as the addField calls. createXML is empty, so this table adds
 * nothing to a generated document.
 */
package j2me.datasource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContactDataSource extends DataSourceTable {
	private static String firstName = "FirstName";
	private static String lastName = "LastName";
	private static String middleName = "MiddleName";
	private static String prefix = "Prefix";
	private static String suffix = "Suffix";
	private static String nickname = "Nickname";
	private static String companyName = "CompanyName";
	private static String jobTitle = "JobTitle";
	private static String departmentName = "DepartmentName";
	private static String birthday = "Birthday";
	private static String note = "Note";
	private static String email = "Email";
	private static String phone = "Phone";

	public ContactDataSource(int id, String tableName) {
		super(id, tableName, true);
		addField(firstName, "String", "", false);
		addField(lastName, "String", "", false);
		addField(middleName, "String", "", false);
		addField(prefix, "String", "", false);
		addField(suffix, "String", "", false);
		addField(nickname, "String", "", false);
		addField(companyName, "String", "", false);
		addField(jobTitle, "String", "", false);
		addField(departmentName, "String", "", false);
		addField(birthday, "String", "", false);
		addField(note, "String", "", false);
		addField(email, "String", "", false);
		addField(phone, "String", "", false);

		addSampleRows();
	}

	/**
	 * Positions follow the addField order: 0 first name, 1 last name, 2 to 5 middle name, prefix,
	 * suffix and nickname (all empty), 6 company, 7 job title, 8 department, 9 birthday and 10
	 * note (both empty), 11 email, 12 phone. Adding or reordering a field means changing both
	 * arrays to match.
	 */
	public void addSampleRows() {
		String[] contact1 = { "Jane", "DOE", "", "", "", "", "Examplecorp",
				"co-founder", "Software", "", "", "info@company.example",
				"555 000 00 00" };

		String[] contact2 = { "John", "ROE", "", "", "", "", "Examplecorp",
				"co-founder", "Software", "", "", "info@company.example",
				"555 000 00 01" };

		addRow(contact1);
		addRow(contact2);
	}

	/**
	 * Left empty, so this table writes no element under parentNode whatever forServer is.
	 */
	@Override
	public void createXML(final Document doc, final Element parentNode,
			boolean forServer) {
	}
}
