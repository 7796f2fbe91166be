/*
 * Describes a pump model by SMS code, dial code and name, plus flags for T8 support, T10 support
 * and general device. Its identity is the SMS code: equals and hashCode ignore the id, so two
 * pumps with the same code act as the same key in sets and maps. getNameHtml turns the localized
 * name into styled text for display.
 */
package eu.jaltador.nibe.android.model;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import eu.jaltador.nibe.android.util.ResourceStrings;

public class Pump extends Entity {

    protected String smsCode;
    protected String dialCode;
    protected String name;
    protected boolean t8Supported;
    protected boolean t10Supported;
    protected boolean generalDevice;

    public Pump(long id, String smsCode, String dialCode, String name, boolean t8Supported, boolean t10Supported, boolean generalDevice) {
        this.id = id;
        this.smsCode = smsCode;
        this.dialCode = dialCode;
        this.name = name;

        this.t8Supported = t8Supported;
        this.t10Supported = t10Supported;
        this.generalDevice = generalDevice;
    }


    public Spanned getNameHtml(Context context) {
        // The name is localized through ResourceStrings.localize before HTML parsing, so any
        // markup in the localized string is rendered.
        Spanned html = Html.fromHtml(ResourceStrings.localize(context, name));
        // Make sure we never return null
        if (html == null) {
            return new SpannableString(name);
        }
        return html;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getName() {
        return name;
    }

    public boolean isT8Supported() {
        return t8Supported;
    }

    public boolean isT10Supported() {
        return t10Supported;
    }

    public boolean isGeneralDevice() {
        return generalDevice;
    }

    /**
     * Pumps with the same SMS code are equal whatever their id. hashCode follows the SMS code.
     */
    @Override
    public boolean equals(Object o1) {
        if (o1 instanceof Pump) {
            Pump pump = (Pump) o1;
            return TextUtils.equals(pump.getSmsCode(), getSmsCode());
        }
        // Objects that are not a Pump fall back to Entity.equals, which for a different class
        // compares identity and so gives false.
        return super.equals(o1);
    }

    @Override
    public int hashCode() {
        // A null SMS code hashes to 0, which matches TextUtils.equals treating two null codes as
        // equal.
        return getSmsCode() == null ? 0 : getSmsCode().hashCode();
    }

    @Override
    public String toString() {
        return "Pump with id: " + getId() + ", name: " + getName() + ", SMS code: " + getSmsCode() + ", dial code: " + getDialCode() + ", t8: " + t8Supported + ", t10: "
                + t10Supported + ", generalDevice: " + isGeneralDevice();
    }
}
