// Plain stand-in for SecVerify's LandUiSettings (see SecVerify.java): no sign-in screen is shown here, so it
// keeps nothing.
package com.mob.secverify.datatype;

public class LandUiSettings {
    public static class Builder {
        public Builder setDialogTheme(boolean dialogTheme) {
            return this;
        }

        public Builder setLogoImgId(int logoImgId) {
            return this;
        }

        public Builder setLoginBtnTextId(String loginBtnText) {
            return this;
        }

        public Builder setCheckboxDefaultState(boolean checked) {
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            return this;
        }

        public LandUiSettings build() {
            return new LandUiSettings();
        }
    }
}
