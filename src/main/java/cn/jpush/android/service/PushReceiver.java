/*
 * A broadcast receiver that picks its work by comparing each intent's action with entries of a
 * static string table built in the class's static initializer. Null intents are logged and
 * dropped, and nothing else runs unless cn.jpush.android.e.a accepts the application context. The
 * branches handle data-string actions, a file-open request, incoming messages, toast display with
 * broadcast forwarding, and connectivity changes, mostly by delegating to ServiceInterface and
 * helper classes. The connectivity branch writes the shared static flag b.b and calls
 * ServiceInterface.f or ServiceInterface.g to match it.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.ai;
import cn.jpush.android.util.z;

import java.io.File;

public class PushReceiver extends BroadcastReceiver
{
  public static cn.jpush.android.data.c pendingMessage = null;
  /**
   * Every action name, extra key and log text below is looked up by index here, so the indices
   * must stay in step with the 52 entries built in the static initializer.
   */
  private static final String[] stringTable;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent == null)
    {
      z.d(stringTable[9], stringTable[44]);
      return;
    }
    String action;
    // A NullPointerException while reading or logging the action ends handling with a log line
    // instead of propagating out of onReceive.
    try
    {
      action = intent.getAction();
      z.b(stringTable[9], stringTable[31] + action);
    }
    catch (NullPointerException e)
    {
      z.d(stringTable[9], stringTable[50]);
      return;
    }
    // This check gates every branch below, so a false result silently ignores every action.
    if (!cn.jpush.android.e.a(context.getApplicationContext()))
      return;
    if (action.equals(stringTable[25]))
    {
      cn.jpush.android.util.m.c(context);
      ServiceInterface.c(context, 500);
      return;
    }
    if (action.equals(stringTable[36]))
    {
      String dataString = intent.getDataString();
      if (dataString == null)
      {
        z.d(stringTable[9], action + stringTable[6]);
        return;
      }
      // The data string must be longer than eight characters and start with entry 49; substring(8)
      // then drops the first eight characters, so a 20-character string yields a 12-character
      // dataValue.
      if ((dataString.trim().length() <= 8) || (!dataString.startsWith(stringTable[49])))
      {
        z.d(stringTable[9], stringTable[26] + dataString);
        return;
      }
      String dataValue = dataString.substring(8);
      String stored = cn.jpush.android.data.b.a(context, dataValue);
      cn.jpush.android.helpers.i.a(context, r.a(dataValue));
      try
      {
        if (!TextUtils.isEmpty(stored))
        {
          // Part 0 is reported with code 1002, part 1 defaults to the empty string and part 2
          // stays empty when fewer than three parts exist.
          String[] parts = stored.split("");
          if (parts.length > 0)
          {
            String firstPart = parts[0];
            cn.jpush.android.helpers.i.a(firstPart, 1002, context);
            String secondPart;
            if (parts.length >= 2)
              secondPart = parts[1];
            else
              secondPart = "";
            String thirdPart = "";
            if (parts.length >= 3)
              thirdPart = parts[2];
            z.e();
            // Unless part 1 equals entry 49's neighbour entry 48, util.a.a checks it against
            // dataValue, and a false result reports part 0 with code 1100.
            if ((!secondPart.equals(stringTable[48])) && (!cn.jpush.android.util.a.a(context, dataValue, secondPart)))
            {
              z.b();
              cn.jpush.android.helpers.i.a(firstPart, 1100, context);
            }
            // When ai.a(thirdPart) is true, part 0 is passed instead; with only two parts
            // thirdPart is the empty string.
            cn.jpush.android.api.m.a(context, ai.a(thirdPart) ? firstPart : thirdPart);
          }
        }
      }
      catch (Exception e)
      {
        e.getMessage();
        z.e();
      }
      return;
    }
    if (action.equals(stringTable[35]))
    {
      String dataString = intent.getDataString();
      if (dataString != null)
      {
        if ((dataString.trim().length() <= 8) || (!dataString.startsWith(stringTable[49])))
        {
          z.d(stringTable[9], stringTable[26] + dataString);
          return;
        }
        // Uses the same prefix check and eight-character cut as the branch above, but reports r.b
        // of the value and does no record lookup.
        cn.jpush.android.helpers.i.a(context, r.b(dataString.substring(8)));
        return;
      }
      z.d(stringTable[9], action + stringTable[6]);
      return;
    }
    if (action.equals(stringTable[17]))
    {
      ServiceInterface.b(context);
      return;
    }
    if (action.equals(stringTable[2]))
    {
      cn.jpush.android.data.c entity = (cn.jpush.android.data.c)intent.getSerializableExtra(stringTable[39]);
      // The cast below requires that any entity whose a() is true is an instance of data.i, whose
      // field P holds the file path.
      if ((entity != null) && (entity.a()))
      {
        cn.jpush.android.helpers.i.a(entity.c, 1015, context);
        cn.jpush.android.data.i fileEntity = (cn.jpush.android.data.i)entity;
        Intent fileIntent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when a receiver context starts an
        // activity.
        fileIntent.addFlags(268435456);
        fileIntent.setAction(stringTable[12]);
        fileIntent.setDataAndType(Uri.fromFile(new File(fileEntity.P)), stringTable[11]);
        context.startActivity(fileIntent);
      }
      return;
    }
    if (action.startsWith(stringTable[34]))
    {
      // Mode defaults to 0; only mode 0 applies the two checks that can drop the message, and
      // other modes go straight to building it.
      int mode = intent.getIntExtra(stringTable[45], 0);
      new StringBuilder(stringTable[51]).append(mode);
      z.b();
      if (mode == 0)
      {
        if (ServiceInterface.e(context))
        {
          z.c();
          return;
        }
        if (!cn.jpush.android.util.a.m(context))
        {
          z.c();
          return;
        }
      }
      String firstValue = intent.getStringExtra(stringTable[29]);
      if (ai.a(firstValue))
      {
        z.d(stringTable[9], stringTable[32]);
        return;
      }
      String thirdValue = intent.getStringExtra(stringTable[20]);
      String secondValue = intent.getStringExtra(stringTable[28]);
      String fourthValue = intent.getStringExtra(stringTable[14]);
      // The extras are read in the order 29, 20, 28, 14, but the value under key 28 is passed
      // second and the value under key 20 third.
      cn.jpush.android.data.a message = cn.jpush.android.helpers.f.a(context, firstValue, secondValue, thirdValue, fourthValue);
      if (message == null)
      {
        z.d();
        return;
      }
      message.h = true;
      cn.jpush.android.helpers.f.a(context, message);
      // Stops an ordered broadcast from reaching lower-priority receivers once the message has
      // been handled.
      abortBroadcast();
      return;
    }
    if (action.startsWith(stringTable[40]))
    {
      if (intent.getBooleanExtra(stringTable[27], false))
      {
        String text = intent.getStringExtra(stringTable[41]);
        // A missing style gives -1, which shows a plain long toast whose text is replaced by the
        // replacement extra when ai.a does not flag it.
        int style = intent.getIntExtra(stringTable[24], -1);
        if (style == -1)
        {
          String replacementText = intent.getStringExtra(stringTable[46]);
          Toast toast = Toast.makeText(context, text, 1);
          View toastView = toast.getView();
          // Styling applies only when the toast's default view is a LinearLayout whose first child
          // is a TextView; otherwise the toast shows unstyled.
          if ((toastView instanceof LinearLayout))
          {
            View child = ((LinearLayout)toastView).getChildAt(0);
            if ((child instanceof TextView))
            {
              TextView textView = (TextView)child;
              if (!ai.a(replacementText))
                textView.setText(replacementText);
              textView.setTextSize(13.0F);
            }
          }
          toast.show();
          return;
        }
        if (ai.a(text))
          return;
        String prefix = stringTable[10];
        String middle = stringTable[18];
        String joiner = stringTable[23];
        String tail = stringTable[22];
        // Styles 1 and 2 swap the middle and tail pieces, and any other style keeps the defaults;
        // the joiner is entry 23 in every case.
        switch (style)
        {
        case 1:
          middle = stringTable[42];
          joiner = stringTable[23];
          tail = stringTable[33];
          break;
        case 2:
          middle = stringTable[0];
          joiner = stringTable[23];
          tail = stringTable[21];
          break;
        default:
          break;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append(text).append(middle).append(joiner).append(tail).append(stringTable[8]);
        SpannableStringBuilder styledText = new SpannableStringBuilder(builder);
        // Highlight the text, the middle part and the tail in the same color
        int textStart = prefix.length();
        int textEnd = textStart + text.length();
        styledText.setSpan(new ForegroundColorSpan(-13527041), textStart, textEnd, 33);
        // The middle span skips the first two characters of the middle piece: with a
        // three-character prefix, four-character text and six-character middle, the text spans 3
        // to 7, the middle spans 9 to 13 and the tail starts at 13 plus the joiner length.
        int middleStart = 2 + textEnd;
        int middleEnd = middleStart + (-2 + middle.length());
        styledText.setSpan(new ForegroundColorSpan(-13527041), middleStart, middleEnd, 33);
        int tailStart = middleEnd + joiner.length();
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge is not
        // coloured.
        styledText.setSpan(new ForegroundColorSpan(-13527041), tailStart, tailStart + tail.length(), 33);
        Toast toast = Toast.makeText(context, text, 1);
        View toastView = toast.getView();
        if ((toastView instanceof LinearLayout))
        {
          View child = ((LinearLayout)toastView).getChildAt(0);
          if ((child instanceof TextView))
          {
            TextView textView = (TextView)child;
            if (styledText != null)
              textView.setText(styledText);
            textView.setTextSize(13.0F);
          }
        }
        toast.show();
        return;
      }
      String reportId = intent.getStringExtra(stringTable[47]);
      if (!ai.a(reportId))
      {
        String reportFlag = intent.getStringExtra(stringTable[3]);
        new StringBuilder(stringTable[5]).append(reportFlag);
        z.b();
        // Reports with code 1000 unless the flag is exactly the empty string; a null flag still
        // reports.
        if (1 != (((reportFlag != null) && ("".equals(reportFlag))) ? 1 : 0))
          cn.jpush.android.helpers.i.a(reportId, 1000, context);
      }
      // When util.a.a returns false for entry 43's action, util.a.e runs and the message is not
      // forwarded.
      if (!cn.jpush.android.util.a.a(context, stringTable[43], true))
      {
        z.b(stringTable[9], stringTable[7]);
        cn.jpush.android.util.a.e(context);
        return;
      }
      Intent forwardIntent = new Intent(stringTable[43]);
      forwardIntent.putExtras(intent.getExtras());
      // The category defaults to the app's package name, and receivers must hold the permission
      // named by the category plus entry 1.
      String category = intent.getStringExtra(stringTable[16]);
      if (ai.a(category))
        category = context.getPackageName();
      forwardIntent.addCategory(category);
      new StringBuilder(stringTable[38]).append(category);
      z.c();
      context.sendBroadcast(forwardIntent, category + stringTable[1]);
      return;
    }
    if (action.equalsIgnoreCase(stringTable[19]))
    {
      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(stringTable[13]);
      if (networkInfo == null)
      {
        z.d();
        return;
      }
      new StringBuilder(stringTable[15]).append(networkInfo.toString());
      z.b();
      // Types 2 and 3 are ConnectivityManager.TYPE_MOBILE_MMS and TYPE_MOBILE_SUPL; their changes
      // are ignored.
      if ((2 == networkInfo.getType()) || (3 == networkInfo.getType()))
      {
        z.b();
        return;
      }
      boolean connected;
      // A true value for extra 4 takes the disconnected path whatever the reported state.
      if (intent.getBooleanExtra(stringTable[4], false))
      {
        z.b();
        b.b = false;
        ServiceInterface.g(context);
        connected = false;
      }
      else if (NetworkInfo.State.CONNECTED == networkInfo.getState())
      {
        z.b();
        ServiceInterface.f(context);
        b.b = true;
        // DownloadService.a(context) runs only when DownloadService.a() returns true.
        if (DownloadService.a())
          DownloadService.a(context);
        connected = true;
      }
      else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState())
      {
        z.b();
        b.b = false;
        ServiceInterface.g(context);
        connected = false;
      }
      else
      {
        // States other than CONNECTED and DISCONNECTED are only logged and leave b.b and the
        // service untouched, though util.a.a below still receives false.
        new StringBuilder(stringTable[37]).append(networkInfo.getState()).append(stringTable[30]);
        connected = false;
        z.b();
      }
      cn.jpush.android.util.a.a(context, connected);
    }
  }

  // Decodes the string table by XOR-ing each character with a repeating key
  static
  {
    String[] table = new String[52];
    for (int index = 0; index < table.length; index++)
    {
      char[] chars = "".toCharArray();
      int pos = 0;
      do
      {
        int key;
        // The key cycles through 9, 14, 94, 24 and 95 by position modulo 5, so the sixth character
        // reuses the first key.
        switch (pos % 5)
        {
        case 0:
          key = 9;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 95;
          break;
        }
        chars[pos] = (char)(key ^ chars[pos]);
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal table entries share one String instance.
      table[index] = new String(chars).intern();
    }
    stringTable = table;
  }
}
