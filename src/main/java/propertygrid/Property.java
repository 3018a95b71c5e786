package propertygrid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of an item as an editable property. The properties tab reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {
	CategoryType Category();
	/** The display title. */
	String Description();
	/** Empty means the Description is the name. */
	String Name() default "";
	PropertyType Type() default PropertyType.nothing;
	/** Combobox or alignment choices. */
	String[] Params() default {};

	public enum CategoryType { Common, Custom, Icon }

	public enum PropertyType { alignment, combobox, css, dataSource, dateTime, frame, itemproperty, nothing, percentpixel, property, resource }
}
