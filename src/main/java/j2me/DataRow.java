package j2me;

import java.util.HashMap;

/**
 * One row of a parsed REST response: column name to text value. HashMap-based, so a null column
 * name (a bare array element) and null values are allowed.
 */
public class DataRow extends HashMap<String, String> {
}
