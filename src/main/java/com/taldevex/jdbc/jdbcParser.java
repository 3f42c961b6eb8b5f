package com.taldevex.jdbc;

// JDBC escape processing: {d 'x'}, {t 'x'}, {ts 'x'}, {fn f(..)}, {call p(..)}, {? = call f(..)},
// {oj ..}, {escape 'c'} become the engine's SQL; quoted text is left alone; escapes may nest.
public class jdbcParser
{
    /**
     * Returns the text with every recognised escape rewritten. Example: "{call p(?)}" becomes
     * "CALL p(?)", and "{? = call f(?)}" also becomes "CALL f(?)".
     */
    public static String parseEscapeSyntax(String sql)
    {
        // With no '{' there is nothing to rewrite, and null is returned as null.
        if (sql == null || sql.indexOf('{') < 0) return sql;
        StringBuilder out = new StringBuilder(sql.length());
        // The one-element array is a cursor shared by the recursive calls, so each call continues
        // where the inner one stopped.
        parse(sql, new int[] { 0 }, out, false);
        return out.toString();
    }

    // copies text up to the end, or up to the '}' closing the escape we are in
    private static void parse(String s, int[] p, StringBuilder out, boolean nested)
    {
        while (p[0] < s.length())
        {
            char c = s.charAt(p[0]);
            if (c == '\'' || c == '"')
            {
                // Quoted text is copied as is, braces included. An unterminated quote copies
                // everything to the end.
                int e = s.indexOf(c, p[0] + 1);
                e = (e < 0) ? s.length() : e + 1;
                out.append(s, p[0], e);
                p[0] = e;
                continue;
            }
            // Advance past the character first, so escape() starts just after the '{'.
            p[0]++;
            // A '}' outside any escape is ordinary text.
            if (c == '{') escape(s, p, out);
            else if (c == '}' && nested) return;
            else out.append(c);
        }
    }

    private static void escape(String s, int[] p, StringBuilder out)
    {
        // Whitespace may come before the keyword or the '?'.
        int i = skip(s, p[0]);
        if (i < s.length() && s.charAt(i) == '?')   // {? = call f(..)}: the engine returns the value as a result
        {
            i = skip(s, i + 1);
            if (i < s.length() && s.charAt(i) == '=') i = skip(s, i + 1);
        }
        int k = i;
        while (k < s.length() && Character.isLetter(s.charAt(k))) k++;
        // Keywords are case-insensitive. The keyword is empty when no letter follows.
        String kw = s.substring(i, k).toLowerCase();
        String to = kw.equals("d") ? "DATE" : kw.equals("t") ? "TIME" : kw.equals("ts") ? "TIMESTAMP"
            : kw.equals("call") ? "CALL" : kw.equals("escape") ? "ESCAPE" : kw.equals("fn") || kw.equals("oj") ? "" : null;
        if (to == null)   // not an escape: keep the braces, the engine judges the text
        {
            out.append('{');
            // Still parsed as nested, so inner escapes are rewritten and the matching '}' is
            // consumed.
            parse(s, p, out, true);
            out.append('}');
            return;
        }
        out.append(to);
        // Resume right after the keyword, so "?" and "=" are dropped. The rest, leading space
        // included, is copied.
        p[0] = k;
        // The closing '}' is consumed, not copied. An unclosed escape runs to the end without
        // error.
        parse(s, p, out, true);
    }

    private static int skip(String s, int i)
    {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }
}
