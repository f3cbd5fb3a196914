/*
 * Supplies the pages of a swipeable card pager, choosing which cards appear and in what order from
 * the build flavor string. getCount gives the number of pages for each flavor, and getItem builds
 * each page as a DemoCardFragment from a title, a description and an icon. Those come either from
 * literal text or from string resources looked up through the stored Context. The two methods test
 * the same flavor names separately, so the case labels for a flavor in getItem must cover exactly
 * 0 to getCount() - 1. Being a FragmentStatePagerAdapter, it lets the pager drop pages that scroll
 * away and call getItem again when they return.
 */
package com.pelneto.sample.ui.fresco;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.R;

/**
 * Main Activity Pager Adapter
 */

class MainActivityPagerAdapter extends FragmentStatePagerAdapter {


  /**
   * Held for the adapter's lifetime and used only to resolve string resources inside getItem.
   */
  private Context context;

  /**
   * The FragmentManager goes to the superclass, which adds, removes and saves the card fragments
   * the pager shows.
   */
  MainActivityPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  /**
   * These are plain page indexes used as case labels, not fixed card kinds. Which card sits at an
   * index depends on the flavor: index 0 (ID_LESSON) is the Grammar card for english_grammar but
   * the conversation card for russian.
   */
  static final int ID_LESSON = 0;
  static final int ID_VOCABULARY = 1;
  static final int ID_QUOTE = 2;
  static final int ID_ENGLISH_PHRASE = 2;
  static final int ID_COMIC = 3;

  @Override
  public Fragment getItem(int position) {
    // The flavor is fixed at build time, so only the "chinese_speaking" branch below runs in this
    // build; it must cover every position from 0 to getCount() - 1.
    String appFlavor = BuildConfig.FLAVOR;
    // Title and description start as null. A position with no matching case keeps them null and
    // still reaches newInstance.
    Fragment fragment = null;
    String title = null;
    String description = null;
    // Default icon. No vocabulary case sets drawableResource, so every vocabulary card shows this
    // icon while the other cards replace it.
    int drawableResource = R.drawable.ic_vocabulary;
    // english_phrase has three cards: phrase, conversation, then vocabulary. This matches the
    // count of 3 in getCount.
    if (appFlavor.equals("english_phrase")) {
      switch (position) {
        case ID_LESSON:
          title = "Phrase";
          description = "common English idioms and phrases with their meaning";
          drawableResource = R.drawable.ic_comic;
          break;
        case ID_VOCABULARY:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case ID_QUOTE:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      // The fragment is built after the switch, so every position yields a card whether or not a
      // case matched it.
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }else if (appFlavor.equals("english_crazy")) {
      // english_crazy has four cards, indexes 0 to 3, matching the 4 that getCount returns for it.
      switch (position) {
        case ID_LESSON:
          title = "Sentence";
          description = "Crazy sentence can best be described with short sentence and phrase";
          drawableResource = R.drawable.ic_crazy;
          break;
        case ID_VOCABULARY:
          title = "Phrase";
          description = "Common idioms and phrases with their meaning and practise";
          drawableResource = R.drawable.ic_comic;
          break;
        case ID_QUOTE:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        // Indexes beyond those used as named constants are written as literals. The card here is
        // vocabulary, the last one for this flavor.
        case 3:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);

    }else if (appFlavor.equals("english_grammar")) {
      // english_grammar has five cards. Tracing position 3 gives the conversation strings and
      // ic_conversation. Position 4 gives the vocabulary strings with the default ic_vocabulary
      // icon, because its case leaves drawableResource alone.
      switch (position) {
        case ID_LESSON:
          title = "Grammar";
          description = "Lesson basic to advanced with variety of grammar learning and practise";
          drawableResource = R.drawable.ic_grammar;
          break;
        case ID_VOCABULARY:
          title = "Sentence";
          description = "Crazy sentence can best be described with short sentence and phrase";
          drawableResource = R.drawable.ic_crazy;
          break;
        case ID_QUOTE:
          title = "Phrase";
          description = "Common idioms and phrases with their meaning and practise";
          drawableResource = R.drawable.ic_comic;
          break;
        case 3:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case 4:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    } else  if (appFlavor.equals("english_speaking")) {
        // english_speaking has the longest list, six cards from 0 to 5, and its count in getCount
        // is 6.
        switch (position) {
          case ID_LESSON:
            title = "English Speaking";
            description = "The more you speak, the more comfortable you will feel about speaking";
            drawableResource = R.drawable.ic_speak_64;
            break;
          case ID_VOCABULARY:
            title = "Grammar";
            description = "Lesson basic to advanced with variety of grammar learning and practise";
            drawableResource = R.drawable.ic_grammar;
            break;
          case ID_QUOTE:
            title = "Sentence";
            description = "Crazy sentence can best be described with short sentence and phrase";
            drawableResource = R.drawable.ic_crazy;
            break;
          case 3:
            title = "Phrase";
            description = "Common idioms and phrases with their meaning and practise";
            drawableResource = R.drawable.ic_comic;
            break;
          case 4:
            title = context.getString(R.string.str_conversation);
            description = context.getString(R.string.str_conversation_description);
            drawableResource = R.drawable.ic_conversation;
            break;
          case 5:
            title = context.getString(R.string.str_vocabulary);
            description = context.getString(R.string.str_vocabulary_description);
            break;
        }
        fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }else if (appFlavor.equals("chinese_grammar")) {
      // chinese_grammar has three cards: grammar, conversation, then vocabulary.
      switch (position) {
        case ID_LESSON:
          title = "Grammar";
          description = "Chinese basic to advanced with variety of grammar learning and practise";
          drawableResource = R.drawable.ic_grammar;
          break;
        case ID_VOCABULARY:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case ID_QUOTE:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    } else if (appFlavor.equals("chinese_speaking")) {
      // chinese_speaking has four cards: speaking, grammar, conversation, then vocabulary.
      switch (position) {
      case ID_LESSON:
        title = "Speaking";
        description = "The more you speak, the more comfortable you will feel about speaking";
        drawableResource = R.drawable.ic_speak_64;
        break;
      case ID_VOCABULARY:
        title = "Grammar";
        description = "Chinese basic to advanced with variety of grammar learning and practise";
        drawableResource = R.drawable.ic_grammar;
        break;
      case ID_QUOTE:
        title = context.getString(R.string.str_conversation);
        description = context.getString(R.string.str_conversation_description);
        drawableResource = R.drawable.ic_conversation;
        break;
      case 3:
        title = context.getString(R.string.str_vocabulary);
        description = context.getString(R.string.str_vocabulary_description);
        break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }else if (appFlavor.equals("russian_speaking")) {
      // russian_speaking has three cards: speaking, conversation, then vocabulary.
      switch (position) {
        case ID_LESSON:
          title = "Speaking";
          description = "The more you speak, the more comfortable you will feel about speaking";
          drawableResource = R.drawable.ic_speak_64;
          break;
        case ID_VOCABULARY:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case ID_QUOTE:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }else if (appFlavor.equals("russian_grammar")) {
      // russian_grammar has four cards, with grammar first and speaking second, ahead of
      // conversation and vocabulary.
      switch (position) {
        case ID_LESSON:
          title = "Grammar";
          description = "Russian basic to advanced with variety of grammar learning and practise";
          drawableResource = R.drawable.ic_grammar;
          break;
        case ID_VOCABULARY:
          title = "Speaking";
          description = "The more you speak, the more comfortable you will feel about speaking";
          drawableResource = R.drawable.ic_speak_64;
          break;
        case ID_QUOTE:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case 3:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    } else if (appFlavor.equals("russian")) {
      // The russian flavor gets the same two cards as the fallback branch below. Its count comes
      // from getCount's final else, because getCount does not name russian.
      switch (position) {
        case ID_LESSON:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case ID_VOCABULARY:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }else{
      // Any flavor not named above lands here and gets two cards, conversation then vocabulary.
      // This matches the 2 that getCount returns when no flavor test matches.
      switch (position) {
        case ID_LESSON:
          title = context.getString(R.string.str_conversation);
          description = context.getString(R.string.str_conversation_description);
          drawableResource = R.drawable.ic_conversation;
          break;
        case ID_VOCABULARY:
          title = context.getString(R.string.str_vocabulary);
          description = context.getString(R.string.str_vocabulary_description);
          break;
      }
      fragment = DemoCardFragment.newInstance(position, title, description, drawableResource);
    }

    // Because every branch assigns the fragment, the result is never null for a flavor that
    // reaches one of them.
    return fragment;
  }

  /**
   * The number of pages must match the positions handled in getItem(). A count that is too high
   * produces cards with a null title. In this build only the "chinese_speaking" test is true, so
   * this returns 4.
   */
  @Override
  public int getCount() {
    // These flavor groups mirror the branches in getItem. A new flavor needs both a case list
    // there and a count here; otherwise it falls through to the final return of 2.
    if (BuildConfig.FLAVOR.equals("english_phrase") || BuildConfig.FLAVOR.equals("russian_speaking") || BuildConfig.FLAVOR.equals("chinese_grammar")) {
      return 3;
    }else if (BuildConfig.FLAVOR.equals("english_crazy") || BuildConfig.FLAVOR.equals("chinese_speaking") || BuildConfig.FLAVOR.equals("russian_grammar") ) {
      return 4;
    } else if (BuildConfig.FLAVOR.equals("english_grammar")) {
      return 5;
    } else  if (BuildConfig.FLAVOR.equals("english_speaking")) {
      return 6;
    }
    else  {
      return 2;
    }

  }
}
