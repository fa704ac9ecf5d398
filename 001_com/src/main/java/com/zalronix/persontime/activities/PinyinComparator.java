/*
 * Sorts people by the first letter of the pinyin initials of their names, for the contact picker.
 * Each initial is worked out once and cached in Person.pinyinInitial.
 */
package com.zalronix.persontime.activities;

import java.util.Comparator;

import com.zalronix.persontime.Person;
import com.pelvivex.PinyinConverter;

final class PinyinComparator
  implements Comparator
{
  final PeopleChooseActivity activity;

  PinyinComparator(PeopleChooseActivity paramPeopleChooseActivity)
  {
    this.activity = paramPeopleChooseActivity;
  }

  /**
   * A missing name, an empty conversion or a conversion error gives Integer.MAX_VALUE, so that
   * person sorts after everyone with an initial.
   */
  private static int compareByInitial(Person paramPerson1, Person paramPerson2)
  {
    int j = 2147483647;
    String str1;
    if (paramPerson1.name == null)
      str1 = "";
    else
      str1 = paramPerson1.name;
    int i;
    // A cached initial skips the PinyinConverter call.
    if (paramPerson1.pinyinInitial != null)
    {
      i = paramPerson1.pinyinInitial.charAt(0);
    }
    else if (!str1.equals(""))
    {
      i = 2147483647;
      try
      {
        // Only the first character of the name is converted and upper-cased.
        String str5 = PinyinConverter.toInitials(str1.charAt(0) + "").toUpperCase();
        if (str5.length() > 0)
        {
          i = str5.charAt(0);
          // The result is cached on the Person, so later comparisons reuse it.
          paramPerson1.pinyinInitial = (str5.charAt(0) + "");
        }
      }
      catch (Exception localException2)
      {
        i = 2147483647;
      }
    }
    else
    {
      i = 2147483647;
    }
    String str2;
    if (paramPerson2.name == null)
      str2 = "";
    else
      str2 = paramPerson2.name;
    if (paramPerson2.pinyinInitial != null)
    {
      j = paramPerson2.pinyinInitial.charAt(0);
    }
    else if (!str2.equals(""))
    {
      try
      {
        String str3 = PinyinConverter.toInitials(str2.charAt(0) + "").toUpperCase();
        if (str3.length() > 0)
        {
          j = str3.charAt(0);
          paramPerson2.pinyinInitial = (str3.charAt(0) + "");
        }
      }
      catch (Exception localException1)
      {
        j = 2147483647;
      }
    }
    // 'B' (66) against 'A' (65) gives 1. Two people without initials give 0. 65 minus MAX_VALUE
    // stays negative, so the subtraction cannot overflow.
    return i - j;
  }

  public final int compare(Object paramObject1, Object paramObject2)
  {
    return compareByInitial((Person)paramObject1, (Person)paramObject2);
  }
}
