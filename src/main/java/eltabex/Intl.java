package eltabex;

public class Intl
{
  // The translation of a user-facing text; none ship, so the text itself.
  public static String intl(String text)
  {
    return text;
  }
}
