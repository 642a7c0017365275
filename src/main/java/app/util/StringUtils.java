/*
 * Static helpers, mostly for text: trimming an EditText, joining values with + or a StringBuilder,
 * and counting the characters of a number's decimal form. Two further helpers log an ads error and
 * read a binder from a Parcel. No method keeps state between calls.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils
{
    /**
     * Adds both ints to the character count of x's string form. For example, x 1234 with 3 and 5
     * gives 4 + 3 + 5 = 12, and a null x counts as "null", 4 characters.
     */
    public static int addIntegerObject(Integer x, int CONSTANT, int CONSTANT2)
    {
        return String.valueOf(x).length() + CONSTANT + CONSTANT2;
    }

    /**
     * Same sum for a Long. For example, -7L with 0 and 1 gives 2 + 0 + 1 = 3.
     */
    public static int addLong(Long x, int CONSTANT, int CONSTANT2)
    {
        return String.valueOf(x).length() + CONSTANT + CONSTANT2;
    }

    /**
     * CommentSubmitListener uses this to get the text it sends.
     */
    public static String getTrimmedText(EditText field)
    {
        return field.getText().toString().trim();
    }

    /**
     * The caller's builder keeps the appended text, and the whole builder content is returned, not
     * only the view's part.
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder)
    {
        builder.append(view.toString());
        return builder.toString();
    }

    public static String concatInt(String a, int b)
    {
        return a + b;
    }

    /**
     * The fragment enters through its toString(), and a null fragment becomes "null".
     */
    public static String concatFragment(String a, Fragment f, String c)
    {
        return a + f + c;
    }

    public static String concat(String a, String b)
    {
        return a + b;
    }

    public static String concat3(String a, String b, String c)
    {
        return a + b + c;
    }

    public static String appendTwo(StringBuilder builder, String a, String b)
    {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    /**
     * The parser's position text comes first, then text. The builder is changed in place.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text)
    {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static java.lang.StringBuilder newBuilder(String initial)
    {
        return new java.lang.StringBuilder().append(initial);
    }

    /**
     * String.valueOf turns a null text into "null", so null gives 4 + CONSTANT instead of
     * throwing.
     */
    public static int lengthPlus(String text, int CONSTANT)
    {
        return String.valueOf(text).length() + CONSTANT;
    }

    /**
     * Logs at error level under the tag "Ads" and returns a new RemoteException with no message or
     * cause, for the caller to throw.
     */
    public static RemoteException logRemoteError(String msg, Throwable err)
    {
        android.util.Log.e("Ads", msg, err);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not touch it once this
     * returns.
     */
    public static IObjectWrapper readInterface(Parcel parcel)
    {
        IObjectWrapper unwrapped = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return unwrapped;
    }

    /**
     * capacity only sizes the starting buffer. The text is the same for any non-negative value,
     * and a negative one makes the constructor throw.
     */
    public static String buildCapacityInt(int capacity, String p1, int lineCount)
    {
        return new StringBuilder(capacity)
                   .append(p1)
                   .append(lineCount)
                   .toString();
    }

    /**
     * Joins the values in argument order. For example, ("a", 1, "b", 2) gives "a1b2".
     */
    public static String buildCapacity5Mixed(int capacity, String part1, int val2, String part3, int val4)
    {
        return new StringBuilder(capacity)
                   .append(part1)
                   .append(val2)
                   .append(part3)
                   .append(val4)
                   .toString();
    }

    public static String buildCapacityStrings(int capacity, String part1, String part2)
    {
        return new StringBuilder(capacity)
                   .append(part1)
                   .append(part2)
                   .toString();
    }

    public static String buildCapacity4Strings(int capacity, String part1, String part2, String part3)
    {
        return new StringBuilder(capacity)
                   .append(part1)
                   .append(part2)
                   .append(part3)
                   .toString();
    }

    public static String buildCapacity5Strings(int capacity, String part1, String part2, String part3, String part4)
    {
        return new StringBuilder(capacity)
                   .append(part1)
                   .append(part2)
                   .append(part3)
                   .append(part4)
                   .toString();
    }
}
