package com.talnolix.naming;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Each field-naming policy turns a Java field into its name elsewhere.
 */
public class FieldNamingCaseTest {

    /**
     * Exists only to supply reflected Field objects; the fields are never read.
     */
    @SuppressWarnings("unused")
    private static class Fields {
        int someFieldName;
        int _someFieldName;
        int aURL;
        int URLValue;
        int x;
        int __;
        int _1;
    }

    private static String name(FieldNamingCase policy, String field) throws Exception {
        Field f = Fields.class.getDeclaredField(field);
        // Policies take the Field itself, so each name must be a field declared in Fields.
        return policy.translate(f);
    }

    @Test
    public void policiesTranslateFieldNames() throws Exception {
        assertEquals("someFieldName", name(FieldNamingCase.IDENTITY, "someFieldName"));

        assertEquals("SomeFieldName", name(FieldNamingCase.UPPER_CAMEL_CASE, "someFieldName"));
        assertEquals("Some Field Name", name(FieldNamingCase.UPPER_CAMEL_CASE_WITH_SPACES, "someFieldName"));
        // Each capital opens a new word and is lowered: someFieldName becomes some_field_name.
        assertEquals("some_field_name", name(FieldNamingCase.LOWER_CASE_WITH_UNDERSCORES, "someFieldName"));
        assertEquals("some-field-name", name(FieldNamingCase.LOWER_CASE_WITH_DASHES, "someFieldName"));
    }

    @Test
    public void leadingNonLettersAndCapitalsAreKept() throws Exception {
        // Characters before the first letter stay in front; the first letter is raised.
        assertEquals("_SomeFieldName", name(FieldNamingCase.UPPER_CAMEL_CASE, "_someFieldName"));
        assertEquals("_Some Field Name", name(FieldNamingCase.UPPER_CAMEL_CASE_WITH_SPACES, "_someFieldName"));
        // A one-letter name, and names with no letter at all.
        assertEquals("X", name(FieldNamingCase.UPPER_CAMEL_CASE, "x"));
        assertEquals("__", name(FieldNamingCase.UPPER_CAMEL_CASE, "__"));
        assertEquals("_1", name(FieldNamingCase.UPPER_CAMEL_CASE, "_1"));
        // An already capitalized name is returned as it is.
        assertEquals("URLValue", name(FieldNamingCase.UPPER_CAMEL_CASE, "URLValue"));
        // Every capital starts a word, except a leading one.
        assertEquals("a_u_r_l", name(FieldNamingCase.LOWER_CASE_WITH_UNDERSCORES, "aURL"));
        // The leading U gets no separator before it, but it is still lowered.
        assertEquals("u-r-l-value", name(FieldNamingCase.LOWER_CASE_WITH_DASHES, "URLValue"));
    }
}
