/*
 * Decodes a text code into a dotted four-number host and a PIN. Both methods use the same lookup:
 * the first character picks a translation string and the second picks a table of eight character
 * positions. extractHost reads the characters at those positions, and extractPin keeps every other
 * character from index 2 on. The calls to log have no effect because its body is empty.
 */
package net.rendatia.solitaire.util;

public class PinCodec
{
  public static String[] alphabets = { "JTEZAUY07LWMGBH1N5O9DPK3RX46SF2CQV8I".toLowerCase(), "OQZ63GLP8NT7SC0WAB1I5RYXH2K9DUMEV4FJ".toLowerCase() };
  public static int[][] positionTables = { { 2, 4, 6, 8, 10, 12, 14, 16 }, { 2, 3, 4, 5, 6, 7, 8, 9 } };

  public static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase();

  public static void log(String s)
  {
  }

  public static String extractHost(String initial)
  {
    // The first character's index in the base-36 alphabet, modulo the number of translation
    // strings, picks the string.
    int alphaIndex = alphabet.indexOf(initial.charAt(0)) % alphabets.length;
    String transIn = alphabets[alphaIndex];
    String initial_s = initial.toLowerCase();
    String trans = transIn.toLowerCase();
    // The second character, reduced the same way, picks the position table.
    int p = alphabet.indexOf(initial_s.charAt(1)) % positionTables.length;
    log("p = " + p + " charat(1)=" + initial_s.charAt(1));
    int[] pos = positionTables[p];
    log("Pos = " + pos + " Pos len = " + pos.length);
    for (int j = 0; j < pos.length; j++)
    {
      log("Pos[" + j + "] = " + pos[j]);
    }

    log("Trans = " + trans);
    int[] vals = new int[4];

    for (int i = 0; i < pos.length; i++)
    {
      char ch = initial_s.charAt(pos[i]);
      int x = trans.indexOf(ch);
      log("i = " + i + " Ch = " + ch + " val = " + x);
      // The character's index in the translation string, reduced modulo 16, becomes one hex digit.
      x %= 16;
      log("val = " + x);
      // Even i gives the high four bits and odd i the low four, so each pair of positions makes
      // one number from 0 to 255; digits 12 and 0 give 192.
      vals[i / 2] += x << 4 * (1 - i % 2);
      log("vals[i/2] = " + vals[i / 2]);
    }
    return vals[0] + "." + vals[1] + "." + vals[2] + "." + vals[3];
  }

  public static String extractPin(String txt)
  {
    log("Pin = " + txt);
    int alphaIndex = alphabet.indexOf(txt.charAt(0)) % alphabets.length;
    String transIn = alphabets[alphaIndex];
    String txt_s = txt.toLowerCase();
    String trans = transIn.toLowerCase();
    int p = alphabet.indexOf(txt_s.charAt(1)) % positionTables.length;
    log("p = " + p + " charat(1)=" + txt_s.charAt(1));
    int[] pos = positionTables[p];
    log("Pos = " + pos + " Pos len = " + pos.length);
    for (int j = 0; j < pos.length; j++)
    {
      log("Pos[" + j + "] = " + pos[j]);
    }
    log("Trans = " + trans);
    StringBuffer pin = new StringBuffer();

    // Characters at indexes 0 and 1 and at the host positions are skipped; all others, in order,
    // form the PIN.
    for (int i = 2; i < txt_s.length(); i++)
    {
      boolean found = false;
      for (int ii = 0; ii < pos.length; ii++)
      {
        if (i != pos[ii])
          continue;
        found = true;
        break;
      }

      if (!found)
      {
        char ch = txt_s.charAt(i);
        log("Got char = " + ch + " at = " + i);
        pin.append(ch);
      }
    }

    log("New pin length = " + pin.toString().length());
    return pin.toString();
  }
}
