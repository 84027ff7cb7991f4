package app.util;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactExtractor {

    public static String NAME_REGEX = "[A-Z]([a-zA-Z.]+|\\.)(?:\\s+[A-Z]([a-z.]+|\\.))*(?:\\s+[a-z][a-z\\-]+){0,2}\\s+[A-Z]([a-zA-Z]+|\\.)";
    public static List<String> extractEmails(String text) {
        List<String> emailsList = new ArrayList<String>();

        String log = "EMail Id = " + text;
        // Spaces next to '@' or '.' are removed first, so an address split there is matched as one
        // piece, and returned in that form; other spaces stay, so adjacent words are not joined.
        String value  = text.replaceAll(" *([@.]) *", "$1");
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(value);


        while (matcher.find()) {
            String mail = value.substring( matcher.start(0), matcher.end(0) );
            emailsList.add( mail);
        }

         log = "List of Email Id = " + emailsList.toString();

        return emailsList;
    }

    public static List<String> extractPhoneNumbers(String text) {
        List<String> numbersList = new ArrayList<String>();

        String log = "Phone number = " + text;
        // The $ anchor means only a number that ends the text can match.
        Pattern usPattern = Pattern.compile("(?:[+(]?\\d{1,4}[+)]?([ \\s-]?)|0\\d{1,3}([ \\s-]?)|00\\d{1,2}([ \\s-]?))?([0]|(?:[+(]?\\d{1,4}[+)]?([ \\s-]?)))?[1-9](?: ?-?\\d){7,10}$");
        Matcher matcher = usPattern.matcher(text);
        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);

            // now you have the offsets of a phone number
            text.replaceAll("[^0-9]", "");
            numbersList.add(text.substring(matchStart, matchEnd));
        }

        return numbersList;
    }
}
