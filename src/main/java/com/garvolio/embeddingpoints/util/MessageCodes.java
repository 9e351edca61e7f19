package com.garvolio.embeddingpoints.util;

/**
 * Channel numbers the register and app_login events carry, one per sign-in page: step one is the
 * outside-account page (Google, Facebook), two the phone page, three the password page, four the
 * email page; the default is 0 for any other page.
 */
public interface MessageCodes {

    /**
     * register_channel values. The password page only signs in existing accounts, so it has no
     * register step.
     */
    interface Notice {

        int stepOneValue = 1;

        int stepTwoValue = 2;

        int stepFourValue = 4;

        int stepDefaultValue = 0;

        static int stepOne() {
            return stepOneValue;
        }

        static int stepTwo() {
            return stepTwoValue;
        }

        static int stepFour() {
            return stepFourValue;
        }

        static int stepDefault() {
            return stepDefaultValue;
        }
    }

    /**
     * login_channel values, numbered like Notice, plus the password page.
     */
    interface Message2 {

        int stepOneValue = 1;

        int stepTwoValue = 2;

        int stepThreeValue = 3;

        int stepFourValue = 4;

        int stepDefaultValue = 0;

        static int stepOne() {
            return stepOneValue;
        }

        static int stepTwo() {
            return stepTwoValue;
        }

        static int stepThree() {
            return stepThreeValue;
        }

        static int stepFour() {
            return stepFourValue;
        }

        static int stepDefault() {
            return stepDefaultValue;
        }
    }
}
