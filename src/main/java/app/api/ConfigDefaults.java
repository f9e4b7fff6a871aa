/*
 * Annotation type with no elements, only two implicitly static string constants.
 */
package app.api;

public @interface ConfigDefaults {
	String apiDomain = "";
	String appShareUrl = "1";
}
