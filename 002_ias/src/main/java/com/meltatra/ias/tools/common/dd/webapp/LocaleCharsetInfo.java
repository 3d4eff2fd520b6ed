/*
 * Holds zero or more locale-charset-map beans, with locale, agent and charset attributes declared
 * on the property that holds them. It also holds an optional parameter-encoding element, kept as a
 * boolean flag, whose form-hint-field and default-charset attributes are declared here too. The
 * default-locale attribute of this element is declared by the SunWebApp bean that contains it.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The character sets of the locales of a web module, its default locale and the field that names the encoding of request parameters.
 */
public class LocaleCharsetInfo extends BaseBean {

    static Vector comparators = new Vector();

    public static final String LOCALE_CHARSET_MAP = "LocaleCharsetMap"; // NOI18N
    public static final String PARAMETER_ENCODING = "ParameterEncoding"; // NOI18N

    public LocaleCharsetInfo() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public LocaleCharsetInfo(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("locale-charset-map", LOCALE_CHARSET_MAP, Common.TYPE_0_N | Common.TYPE_BEAN, LocaleCharsetMap.class);
        createAttribute(LOCALE_CHARSET_MAP, "locale", "Locale", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(LOCALE_CHARSET_MAP, "agent", "Agent", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(LOCALE_CHARSET_MAP, "charset", "Charset", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // TYPE_BOOLEAN with TYPE_0_1 declares a single optional flag, which the setter below keeps
        // as Boolean.TRUE or null.
        createProperty("parameter-encoding", PARAMETER_ENCODING, Common.TYPE_0_1 | Common.TYPE_BOOLEAN, Boolean.class);
        createAttribute(PARAMETER_ENCODING, "form-hint-field", "FormHintField", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(PARAMETER_ENCODING, "default-charset", "DefaultCharset", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public void setLocaleCharsetMap(int index, LocaleCharsetMap value) {
        setValue(LOCALE_CHARSET_MAP, index, value);
    }

    public LocaleCharsetMap getLocaleCharsetMap(int index) {
        return (LocaleCharsetMap) getValue(LOCALE_CHARSET_MAP, index);
    }

    public void setLocaleCharsetMap(LocaleCharsetMap[] value) {
        setValue(LOCALE_CHARSET_MAP, value);
    }

    public LocaleCharsetMap[] getLocaleCharsetMap() {
        return (LocaleCharsetMap[]) getValues(LOCALE_CHARSET_MAP);
    }

    public void setParameterEncoding(boolean value) {
        // false stores null rather than Boolean.FALSE, which clears the property; true stores
        // Boolean.TRUE.
        setValue(PARAMETER_ENCODING, value ? Boolean.TRUE : null);
    }

    public boolean isParameterEncoding() {
        // Returns true only when Boolean.TRUE is stored; null, the cleared or unset case, reads as
        // false.
        return Boolean.TRUE.equals(getValue(PARAMETER_ENCODING));
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("LocaleCharsetInfo");
        for (int i = 0; i < size(LOCALE_CHARSET_MAP); i++) {
            ((BaseBean) getValue(LOCALE_CHARSET_MAP, i)).dump(str, indent + "  ");
        }
        // Appends ParameterEncoding = true when the flag is set and ParameterEncoding = null when
        // it is cleared.
        str.append(indent).append("  ").append(PARAMETER_ENCODING).append(" = ").append(getValue(PARAMETER_ENCODING));
    }
}
