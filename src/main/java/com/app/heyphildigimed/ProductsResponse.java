/*
 * Supplies fixed reply texts, with one method per topic. Every method takes no input and returns a
 * literal, so the results never change and the class keeps no state. Some replies embed HTML
 * anchor tags, which a caller must render as HTML to make them links.
 */
package com.app.heyphildigimed;

public class ProductsResponse {

    /**
     * Returns the same text as searchProducts; a change to one reply has to be made in both
     * methods to keep them matching.
     */
    public String searchTypeProduct() {
        return "PhilCare offers various health programs such as ER Shield, ER Vantage and Health Vantage, Health 360 and " +
                "Health Pro. Type your product preference to know more about it.";
    }

    /**
     * Returns a short status line rather than an answer, useful while a lookup is in progress.
     */
    public String searhProduct(){
        return "Searching for Products";
    }
    public String searchProducts() { return "PhilCare offers various health programs such as ER Shield, ER Vantage and Health Vantage, Health 360 and Health Pro. Type your product preference to know more about it."; }
    public String searchErShield(){
        // The concatenated literals fold into one compile-time constant, so the pieces cost
        // nothing at run time.
        return "These are prepaid health cards that are perfect for healthy " +
                "individuals who would like to be covered for emergency care and " +
                "hospitalization only. ER Shield and ER Vantage are one-time use cards " +
                "while Health Vantage covers emergency and elective cases up to one " +
                "year unlimited frequency of availment up to plan benefit limit";
    }
    /**
     * Contains curly quotes, which are non-ASCII characters, so the source must be compiled as
     * UTF-8 to keep them intact.
     */
    public String searchUtilization(){
        return "You may refer your inquiry to our Customer Hotline at (02) 555-0100. Outside Metro Manila, please contact us at 1-800-555-0199 toll-free for PLDT subscribers." +
                " We can provide you the amount based on your utilization however, please take note that this is not in “absolute amount” since there may be recent availments " +
                "which are have not yet been reflected in our system during the time of your call";
    }

    public String searchHealth360(){
        return "Health 360 is a comprehensive health program that provides coverage for preventive, out-patient, " +
                "in-patient, emergency care including ambulance service, and additional financial assistance such as term life insurance" +
                " and accidental death and dismemberment";
    }
    public String searcHealthPro(){
        return "Health Pro is a generous comprehensive health plan with higher benefit limits, and wider range of services. " +
                "It provides coverage for preventive care, in-patient and out-patient benefits, emergency and ambulance services," +
                " travel assist program and additional financial assistance such as term life insurance and accidental death and dismemberment.";
    }

    /**
     * Holds contact details as plain text with no markup, so it displays the same whether or not
     * HTML is rendered.
     */
    public String searchNonCoveredDiseases(){
        return "Non-covered diseases under your card are based on your health plan. To provide you complete details, " +
                "please call our  Customer Hotline at (02) 555-0100. Outside Metro Manila, please call 1-800-555-0199 toll-free for PLDT subscribers.";
    }

    /**
     * Contains en dashes and curly quotes, so the same UTF-8 source encoding rule applies; prices
     * are fixed text, not computed.
     */
    public String searchReplaceCard(){
        return "For individual members, please pay P40.00 and the corresponding delivery charge based on your location (Metro Manila – Php65.00, Luzon – Php75.00, " +
                "Visayas – P95.00, Mindanao – Php110.00) in any of our payment centers (linked to payment center) and submit an affidavit of loss and a copy of" +
                " the deposit slip through fax at (02) 5550123 local 10001 or email jane.doe@healthplan.example. " +
                "Indicate “Lost ID card replacement” as subject" +
                " heading in the fax or email to be sent. Once received, please expect your card replacement after 3 working days.";
    }

    /**
     * The certificate number in this text is a literal example shown to the user, not a value read
     * from anywhere.
     */
    public String searchGetCardNumber(){
        return "Your PhilCare certificate number can be found in front of your health card with “Cert# 00000000”. You can also validate it by calling our Customer " +
                "Hotline at (02) 555-0100. Outside Metro Manila, please contact us at 1-800-555-0199 toll-free for PLDT subscribers.";
    }

    /**
     * Ends in an anchor element; shown as plain text, the tag appears verbatim instead of as a
     * link.
     */
    public String searchOnlineAppointment(){
        return  "Online appointments are not yet available however, you may contact our PhilCare clinics so you may call prior to consultation" +
                " or availment. <a href='http://www.healthplan.example/partner-clinics/'>Click this link to view the contact information of our PhilCare clinics.</a>";
    }

    public String searchContinueExisting(){
        return "Yes, you can still apply for health card but it will fall under the Individual plans. To request for quotation, please contact us " +
                "(02) 555-0142 local 10002 or send an email to customercare@healthplan.example.";
    }

    public String searchHealthAdvantageProgram(){
        return "HAP or Health Advantage Program is a comprehensive program that will caters to corporate clients with 5- 300 employees";
    }


    public String searchBgPlus(){
        return "BG PLUS is a medical program package with group life insurance benefit designed specifically for small business " +
                "(5-19 employees).";
    }

    /**
     * The anchor carries target='_BLANK', which only a renderer that honours that attribute will
     * act on.
     */
    public String searchGetForms(){
        return "You may access the forms through the following <a href='http://www.healthplan.example/forms/' target='_BLANK' >link </a>";
    }

    /**
     * The price ranges are fixed text; they are not derived from any data in the app.
     */
    public String searchGift(){
        return "we have clinic bundle cards and ER prepaid card products that can be given as a gift to your loved ones. " +
                "The price range of clinic bundle products range from Php 345.00 to Php 1,440.00 while ER Shield and ER Vantage ranges from Php 800.00 to Php1,300.00 only.";
    }
}
