/*
 * Builds 52-card decks as int arrays holding the values 0 to 51, either in order or as a random
 * permutation.
 */
package net.rendatia.solitaire.util;

import java.util.Random;

public class Deck
{
  public static int[] createOrderedDeck()
  {
    int[] deck = new int[52];
    for (int i = 0; i < deck.length; i++)
    {
      deck[i] = i;
    }
    return deck;
  }

  public static int[] createShuffledDeck()
  {
    int[] deck = new int[52];

    for (int i = 0; i < deck.length; i++)
    {
      deck[i] = -1;
    }
    Random random = new Random();
    for (int i = 0; i < deck.length; i++)
    {
      // Card i goes into the n-th still-empty slot (-1), n in 0 to 51-i; for example, n = 3 on the
      // first pass puts card 0 in slot 3.
      int n = random.nextInt() % (deck.length - i);
      if (n < 0)
      {
        n += deck.length - i;
      }

      int j = -1;
      int row = 0;
      while (j != n)
      {
        if (deck[row++] == -1)
        {
          j++;
        }
      }
      deck[row - 1] = i;
    }
    return deck;
  }
}
