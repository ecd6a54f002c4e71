/*
 * Runs a background service that keeps a long-lived push connection alive and handles commands
 * sent to it as intents. A connection task k runs on a single-thread executor, and the service's
 * own handler m receives delayed messages. Those messages drive heartbeats (1005), heartbeat
 * timeouts (1022) and reconnects (1011). Static callbacks such as onConnected, onDisconnected,
 * onHeartbeatResponse and onHeartbeatTimeout take the service instance and update the shared
 * connected flag, retry count and missed-ping count. The shared value k.a is treated as zero when
 * no connection exists. onStartCommand dispatches on the intent action to start connections,
 * trigger heartbeats, forward requests through handlerThread or update stored settings.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.a_2;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.util.ac;
import cn.jpush.android.util.ai;
import cn.jpush.android.util.z;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service
{
  /**
   * Text table filled once in the static initializer; entries serve as log tags, intent actions
   * and bundle keys, selected by index throughout the class.
   */
  static final String[] STRINGS;
  /**
   * Set in onCreate to the id of the thread that created the service.
   */
  public static long serviceThreadId;
  /**
   * Passed unchanged, together with the two flags below, to helpers.i.a after each accepted
   * heartbeat response.
   */
  public static String reportExtra;
  public static boolean reportSecondFlag;
  public static boolean reportFirstFlag;
  /**
   * Set in onCreate only inside the branch that also creates handlerThread, so handlerThread is
   * non-null whenever this is true; when false, onStartCommand only posts message 1003.
   */
  private boolean serviceEnabled = false;
  /**
   * Replaced by each startConnection; stopped through a() on failure, timeout or destroy.
   */
  k connectionTask;
  ExecutorService executor;
  boolean connected = false;
  /**
   * Incremented after each disconnect and reset on connect; it is the exponent of the reconnect
   * backoff.
   */
  int retryCount = 0;
  /**
   * Counts consecutive heartbeat timeouts; reset by onConnected, onDisconnected and a matching
   * heartbeat response.
   */
  int missedPingCount = 0;
  /**
   * Time of the last accepted heartbeat response, used by sendHeartbeat to throttle non-forced
   * heartbeats.
   */
  long lastPingTime = 0L;
  m handler;
  n handlerThread;
  private cn.jpush.android.c binder = null;

  static
  {
    String[] arrayOfString = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", ""
    };
    // Each entry is decoded in place before the array is published, so readers never see undecoded
    // text.
    for (int i = 0; i < arrayOfString.length; i++)
      arrayOfString[i] = decode(arrayOfString[i]);
    STRINGS = arrayOfString;
    reportExtra = decode("");
    reportSecondFlag = false;
    reportFirstFlag = false;
  }

  // XORs every character with a repeating five-value key.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      // The key depends on the position modulo 5, so the same character maps differently at
      // different positions; XOR is its own inverse, so applying the same key again restores the
      // input.
      switch (i % 5)
      {
      case 0:
        key = 83;
        break;
      case 1:
        key = 79;
        break;
      case 2:
        key = 68;
        break;
      case 3:
        key = 46;
        break;
      default:
        key = 55;
        break;
      }
      arrayOfChar[i] = ((char)(key ^ arrayOfChar[i]));
    }
    // Interning makes equal decoded results share one instance.
    return new String(arrayOfChar).intern();
  }

  /**
   * Starts a new connection unless needsConnection reports one already pending, or the service is
   * connected with at most one missed ping. Example: connected with missedPingCount 2 makes
   * hasMissedPings true, so a new connection is started. Pending reconnect (1011) and heartbeat
   * (1005) messages are removed first so they cannot fire against the new connection.
   */
  final void connect()
  {
    z.a(STRINGS[1], STRINGS[71]);
    if (needsConnection())
    {
      z.b(STRINGS[1], STRINGS[69]);
      return;
    }
    if (this.connected)
    {
      boolean bool = hasMissedPings();
      if (!bool)
      {
        z.b(STRINGS[1], STRINGS[70]);
        return;
      }
    }
    this.handler.removeMessages(1011);
    this.handler.removeMessages(1005);
    startConnection();
  }

  /**
   * Each call runs l on a new thread with this service and the argument; onCreate passes 0 and an
   * accepted heartbeat response passes 3600.
   */
  private void startHeartbeat(long paramLong)
  {
    z.b();
    Thread localThread = new Thread(new l(this, paramLong));
    localThread.start();
  }

  /**
   * Marks the connection live and resets both counters, so the next backoff starts again at 3000
   * ms. It then broadcasts state a.a, schedules the first heartbeat message 15 s later and calls
   * handlerThread.a().
   */
  static void onConnected(PushService paramPushService, long paramLong)
  {
    z.b(STRINGS[1], new StringBuilder(STRINGS[73]).append(paramLong).toString());
    paramPushService.connected = true;
    paramPushService.retryCount = 0;
    paramPushService.missedPingCount = 0;
    ConnectingHelper.sendConnectionChanged(paramPushService.getApplicationContext(), a.a);
    paramPushService.handler.sendEmptyMessageDelayed(1005, 15000L);
    paramPushService.handlerThread.a();
  }

  static void logConnectionCode(PushService paramPushService, long paramLong, int paramInt)
  {
    z.b(STRINGS[1], new StringBuilder(STRINGS[60]).append(paramLong).append(STRINGS[61]).append(paramInt).toString());
  }

  /**
   * The service argument is unused; it only delegates to shutdownExecutor.
   */
  static void stopExecutor(PushService paramPushService, ExecutorService paramExecutorService)
  {
    shutdownExecutor(paramExecutorService);
  }

  static void sendHeartbeat(PushService paramPushService, boolean paramBoolean)
  {
    // Heartbeats are throttled to one per 30 seconds unless forced.
    if ((paramBoolean) || (System.currentTimeMillis() - paramPushService.lastPingTime >= 30000L))
    {
      z.b(STRINGS[1], STRINGS[0]);
      paramPushService.handler.removeMessages(1005);
      // A heartbeat is sent only while k.b is false and the service is connected; otherwise
      // control falls through to the log call at the end.
      if ((!k.b.get()) && (paramPushService.connected))
      {
        Long uid = a_2.l();
        int appFlag = a_2.j();
        long sid = a_2.u();
        short imLoginFlag = ConnectingHelper.getIMLoginFlag();
        new StringBuilder(STRINGS[3]).append(sid).append(STRINGS[2]).append(imLoginFlag);
        z.b();
        PushProtocol.HbJPush(k.a.get(), uid, appFlag, sid, imLoginFlag);
        // Arms the 10 s timeout message 1022 once; onHeartbeatResponse removes it when a matching
        // response arrives.
        if (!paramPushService.handler.hasMessages(1022))
          paramPushService.handler.sendEmptyMessageDelayed(1022, 10000L);
        return;
      }
    }
    z.a();
  }

  /**
   * Called for the action at STRINGS[38]. The try block only logs, and the finally block always
   * tears down. That teardown cancels heartbeats, broadcasts state a.b, stops the connection task
   * and handlerThread, then stops the service.
   */
  private void handleFailure(String paramString1, String paramString2)
  {
    try
    {
      new StringBuilder(STRINGS[57]).append(paramString2);
      z.b();
      if ((ai.a(paramString1)) || (ai.a(paramString2)))
      {
        String.format(STRINGS[56], paramString1, paramString2);
        z.e();
      }
    }
    catch (Exception localException)
    {
      // the service is shut down below in any case
    }
    finally
    {
      if (this.handler.hasMessages(1005))
      {
        z.a();
        this.handler.removeMessages(1005);
      }
      ConnectingHelper.sendConnectionChanged(getApplicationContext(), a.b);
      // A missing connection task is only logged; teardown continues either way.
      if (this.connectionTask == null)
        z.d();
      else
        this.connectionTask.a();
      this.handlerThread.b();
      stopSelf();
    }
  }

  /**
   * Shuts down in two stages: a graceful shutdown with a 100 ms wait, then shutdownNow with
   * another 100 ms wait, so the caller may block about 200 ms. A null executor is ignored.
   */
  private static void shutdownExecutor(ExecutorService paramExecutorService)
  {
    z.a();
    if (paramExecutorService != null)
    {
      paramExecutorService.shutdown();
      try
      {
        if (!paramExecutorService.awaitTermination(100L, TimeUnit.MILLISECONDS))
        {
          paramExecutorService.shutdownNow();
          if (!paramExecutorService.awaitTermination(100L, TimeUnit.MILLISECONDS))
            z.a();
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        // On interruption the pool is forced down and the thread's interrupt flag is restored, so
        // callers can still see the interrupt.
        paramExecutorService.shutdownNow();
        z.a();
        Thread.currentThread().interrupt();
      }
      z.a();
    }
  }

  /**
   * Synchronized so that concurrent calls cannot both build an executor and a task. Nothing starts
   * when util.a.b reports false; onDisconnected uses the same check to decide on reconnecting.
   */
  private synchronized void startConnection()
  {
    String localObject = STRINGS[1];
    StringBuilder localStringBuilder = new StringBuilder(STRINGS[63]).append(android.os.Process.myPid());
    z.b(localObject, localStringBuilder.toString());
    if (!cn.jpush.android.util.a.b(getApplicationContext()))
    {
      String str = STRINGS[1];
      z.c(str, STRINGS[62]);
      return;
    }
    // Any live executor is shut down before a new one replaces it, so at most one connection task
    // runs from this service.
    if ((this.executor != null) && (!this.executor.isShutdown()))
    {
      z.b();
      shutdownExecutor(this.executor);
    }
    this.executor = Executors.newSingleThreadExecutor();
    k localk = new k(getApplicationContext(), this.handler, false);
    this.connectionTask = localk;
    ExecutorService localExecutorService = this.executor;
    k localk1 = this.connectionTask;
    localExecutorService.execute(localk1);
  }

  /**
   * Returns early without changing state when k.a is zero and a_2.c reports a positive value.
   */
  static void onDisconnected(PushService paramPushService, long paramLong)
  {
    z.b(STRINGS[1], new StringBuilder(STRINGS[48]).append(paramLong).toString());
    boolean registered = a_2.c(paramPushService.getApplicationContext()) > 0;
    if ((k.a.get() == 0L) && (registered))
    {
      z.b();
      return;
    }
    paramPushService.handlerThread.b();
    paramPushService.connected = false;
    paramPushService.missedPingCount = 0;
    ConnectingHelper.sendConnectionChanged(paramPushService.getApplicationContext(), a.b);
    // The old executor is stopped before a reconnect is scheduled, so the next startConnection
    // begins from a fresh executor.
    shutdownExecutor(paramPushService.executor);
    if (cn.jpush.android.util.a.b(paramPushService.getApplicationContext()))
      paramPushService.scheduleReconnect();
    // The count rises after scheduling, so the delay uses the count before this disconnect.
    // Example: retryCount 0 gives a 3000 ms delay, then the count becomes 1.
    paramPushService.retryCount++;
  }

  final void scheduleReconnect()
  {
    String str = STRINGS[1];
    StringBuilder localStringBuilder1 = new StringBuilder(STRINGS[58]).append(this.retryCount);
    z.b(str, localStringBuilder1.toString());
    int i = cn.jpush.android.util.a.f(getApplicationContext());
    // exponential backoff, capped at half the heartbeat interval
    int j = (int)(Math.pow(2.0D, this.retryCount) * 3.0D * 1000.0D);
    int maxDelay = a_2.o() * 1000 / 2;
    if (j > maxDelay)
      j = maxDelay;
    // From the fifth retry on, no reconnect is scheduled unless util.a.f returns 1.
    if ((this.retryCount >= 5) && (i != 1))
    {
      z.b();
      return;
    }
    // Only one reconnect message 1011 may be pending; later requests are logged and dropped.
    if (!this.handler.hasMessages(1011))
    {
      String str1 = STRINGS[1];
      StringBuilder localStringBuilder2 = new StringBuilder(STRINGS[59]).append(j);
      z.b(str1, localStringBuilder2.toString());
      this.handler.sendEmptyMessageDelayed(1011, j);
      return;
    }
    z.b();
  }

  /**
   * Responses whose id differs from k.a belong to an older connection and are ignored without
   * touching timers or counters.
   */
  static void onHeartbeatResponse(PushService paramPushService, long paramLong)
  {
    z.b(STRINGS[1], new StringBuilder(STRINGS[68]).append(paramLong).toString());
    if (paramLong != k.a.get())
    {
      z.b();
      return;
    }
    if (paramPushService.handler.hasMessages(1022))
      paramPushService.handler.removeMessages(1022);
    // Resets throttling and the missed-ping count; the calls below run only when their a_2 checks
    // pass.
    paramPushService.lastPingTime = System.currentTimeMillis();
    paramPushService.missedPingCount = 0;
    h.a(paramPushService.getApplicationContext()).d(paramPushService.getApplicationContext());
    if (a_2.a())
      cn.jpush.android.util.l.b(paramPushService.getApplicationContext());
    if (a_2.d())
      cn.jpush.android.util.r.a(paramPushService.getApplicationContext());
    if ((a_2.j(paramPushService.getApplicationContext())) && (a_2.b()))
      cn.jpush.android.helpers.i.a(paramPushService.getApplicationContext(), true, reportExtra, reportFirstFlag, reportSecondFlag);
    if (cn.jpush.android.e.m)
      paramPushService.startHeartbeat(3600L);
  }

  /**
   * The count is raised first, so a second consecutive timeout makes hasMissedPings true.
   */
  static void onHeartbeatTimeout(PushService paramPushService)
  {
    paramPushService.missedPingCount++;
    z.b(STRINGS[1], new StringBuilder(STRINGS[66]).append(paramPushService.missedPingCount).toString());
    z.a(STRINGS[1], STRINGS[65]);
    // Three outcomes: with a connection pending, retry the heartbeat in 10 s; if connected with at
    // most one miss, retry in 5 s; otherwise stop the task and schedule a reconnect.
    if (paramPushService.needsConnection())
    {
      z.b(STRINGS[1], STRINGS[67]);
      paramPushService.handler.sendEmptyMessageDelayed(1005, 10000L);
    }
    else if ((paramPushService.connected) && (!paramPushService.hasMissedPings()))
    {
      z.b(STRINGS[1], STRINGS[64]);
      paramPushService.handler.sendEmptyMessageDelayed(1005, 5000L);
    }
    else
    {
      if (paramPushService.connectionTask != null)
        paramPushService.connectionTask.a();
      paramPushService.scheduleReconnect();
    }
  }

  /**
   * One missed heartbeat is tolerated; only two or more count as missed.
   */
  final boolean hasMissedPings()
  {
    boolean bool = false;
    if (this.missedPingCount > 1)
      bool = true;
    return bool;
  }

  /**
   * True when k.a is nonzero but connected is still false; connect and onHeartbeatTimeout use it
   * to avoid starting another connection.
   */
  final boolean needsConnection()
  {
    long l = k.a.get();
    boolean bool = false;
    if (l != 0L)
    {
      boolean bool2 = this.connected;
      if (!bool2)
        bool = true;
    }
    return bool;
  }

  /**
   * Returns the binder made in onCreate, or null if binding happens before onCreate ran.
   */
  @Override
  public IBinder onBind(Intent paramIntent)
  {
    z.b();
    return this.binder;
  }

  @Override
  public void onCreate()
  {
    z.c();
    new StringBuilder(STRINGS[52]).append(Thread.currentThread().getId());
    z.a();
    // Flag set for the service's lifetime; onDestroy clears it.
    cn.jpush.android.e.l = true;
    cn.jpush.android.helpers.d locald = new cn.jpush.android.helpers.d(this);
    this.binder = locald;
    serviceThreadId = Thread.currentThread().getId();
    Context localContext1 = getApplicationContext();
    ServiceInterface.b(localContext1, true);
    super.onCreate();
    // The handler must exist before handlerThread, because n takes it as a constructor argument.
    m localm = new m(this);
    this.handler = localm;
    String str1 = STRINGS[1];
    String str2 = STRINGS[49];
    z.b(str1, str2);
    // If e.a or util.a.o reports false, handlerThread stays null and serviceEnabled stays false.
    if (cn.jpush.android.e.a(getApplicationContext()))
    {
      Context localContext2 = getApplicationContext();
      this.serviceEnabled = cn.jpush.android.util.a.o(localContext2);
      boolean bool2 = this.serviceEnabled;
      if (!bool2)
      {
        String str3 = STRINGS[1];
        String str4 = STRINGS[51];
        z.d(str3, str4);
      }
      else
      {
        Context localContext3 = getApplicationContext();
        n localn = new n(localContext3, this.handler);
        this.handlerThread = localn;
        Context localContext4 = getApplicationContext();
        String str5 = a_2.z();
        // Runs a_2.w() and ac.a only when the stored value from a_2.z() is non-empty and matches
        // neither STRINGS[54] nor e.f_3, ignoring case for the latter.
        if ((!ai.a(str5)) && (!STRINGS[54].equals(str5)) && (!cn.jpush.android.e.f_3.equalsIgnoreCase(str5)))
        {
          String str8 = STRINGS[53];
          String str9 = STRINGS[55];
          z.b(str8, str9);
          a_2.w();
          ac.a(localContext4);
        }
        Context localContext6 = getApplicationContext();
        cn.jpush.android.util.a.s(localContext6);
      }
    }
    z.a();
    // The interval is a_2.o() seconds in milliseconds, and the first alarm fires one interval from
    // now. Type 0 is RTC_WAKEUP, and the inexact variant lets the system batch deliveries. The
    // alarm is registered whether or not the service is enabled.
    long l1 = 1000L * a_2.o();
    long l2 = System.currentTimeMillis() + l1;
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
    ((AlarmManager)getSystemService(STRINGS[50])).setInexactRepeating(0, l2, l1, localPendingIntent);
    if (cn.jpush.android.e.m)
      startHeartbeat(0L);
  }

  /**
   * Removing callbacks with a null token clears every pending message, so no heartbeat or
   * reconnect fires after destruction.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    new StringBuilder(STRINGS[72]).append(android.os.Process.myPid());
    z.b();
    cn.jpush.android.e.l = false;
    if (this.handler != null)
      this.handler.removeCallbacksAndMessages(null);
    Context localContext = getApplicationContext();
    cn.jpush.android.util.a.p(localContext);
    if (this.handlerThread != null)
    {
      n localn = this.handlerThread;
      // quitSafely, available from API 18, lets already-due messages finish; older releases fall
      // back to quit, which drops them.
      if (Build.VERSION.SDK_INT >= 18)
        localn.quitSafely();
      else
        localn.quit();
    }
    // The connection task is stopped only while k.a is nonzero.
    if ((this.connectionTask != null) && (k.a.get() != 0L))
      this.connectionTask.a();
    if ((this.executor != null) && (!this.executor.isShutdown()))
      shutdownExecutor(this.executor);
  }

  /**
   * Every path returns 1 (START_STICKY), so the system may recreate the service after killing it.
   */
  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    String str1 = STRINGS[1];
    StringBuilder localStringBuilder1 = new StringBuilder(STRINGS[14]).append(paramIntent).append(STRINGS[24]).append(cn.jpush.android.e.c).append(STRINGS[11]).append(k.a.get());
    z.b(str1, localStringBuilder1.toString());
    boolean bool1 = this.serviceEnabled;
    if (!bool1)
    {
      String str2 = STRINGS[1];
      String str3 = STRINGS[44];
      z.b(str2, str3);
      this.handler.sendEmptyMessageDelayed(1003, 100L);
      return 1;
    }
    String str4 = null;
    Bundle localBundle1 = null;
    if (paramIntent != null)
    {
      str4 = paramIntent.getAction();
      localBundle1 = paramIntent.getExtras();
    }
    if (localBundle1 != null)
    {
      new StringBuilder(STRINGS[19]).append(localBundle1.toString());
      z.a();
    }
    // Intents without an action or without extras are ignored, including a null intent redelivered
    // on a sticky restart.
    if ((str4 == null) || (localBundle1 == null))
      return 1;
    String str5 = STRINGS[1];
    StringBuilder localStringBuilder3 = new StringBuilder(STRINGS[7]).append(str4);
    z.b(str5, localStringBuilder3.toString());
    if (STRINGS[4].equals(str4))
    {
      String str6 = localBundle1.getString(STRINGS[18]);
      int i = localBundle1.getInt(STRINGS[34]);
      // A request needs a non-null string and a nonzero type. Types 3 and 4 get a 300 s timeout
      // and the rest 60 s; type 1 also updates a_2 and, when ServiceInterface.d is true, starts a
      // connection.
      if ((str6 != null) && (i != 0))
      {
        cn.jpush.b.a.a.c localc = cn.jpush.b.a.b.q.a(str6, i).a(cn.jpush.android.e.f_3);
        int timeout = 60000;
        if ((i == 3) || (i == 4))
          timeout = 300000;
        if (i == 1)
        {
          if (ServiceInterface.d(getApplicationContext()))
          {
            a_2.a(getApplicationContext(), true);
            a_2.b(getApplicationContext(), 0);
            ServiceInterface.b(getApplicationContext(), true);
            startConnection();
          }
          else
          {
            a_2.a(getApplicationContext(), false);
          }
        }
        this.handlerThread.a(localc, timeout);
      }
      else
      {
        z.e(STRINGS[1], STRINGS[5]);
      }
    }
    else if (STRINGS[16].equals(str4))
    {
      cn.jpush.android.util.a.k(this);
      if (k.a.get() == 0L)
      {
        connect();
      }
      else
      {
        int i2 = localBundle1.getInt(STRINGS[23], 0);
        if (!ai.a(localBundle1.getString(STRINGS[30])))
        {
          if (i2 == 0)
          {
            this.handler.removeMessages(1005);
            if (!this.handler.hasMessages(1004))
              this.handler.sendEmptyMessage(1005);
          }
          else
          {
            this.handler.removeMessages(1005);
            this.handler.removeMessages(1004);
            this.handler.sendEmptyMessageDelayed(1004, i2);
          }
        }
        else
        {
          this.handler.sendEmptyMessage(1005);
        }
      }
      cn.jpush.android.util.a.b();
    }
    else if (STRINGS[15].equals(str4))
    {
      cn.jpush.android.util.a.k(this);
      String str16 = localBundle1.getString(STRINGS[39]);
      if (!ai.a(str16))
      {
        if (str16.equals(a.a.name()))
        {
          z.b();
          if (k.a.get() == 0L)
            connect();
          else
            this.handler.sendEmptyMessage(1006);
        }
        else
        {
          str16.equals(a.b.name());
          z.b();
        }
      }
      else
      {
        z.b();
      }
      cn.jpush.android.util.a.b();
    }
    else if (STRINGS[36].equals(str4))
    {
      a_2.b(getApplicationContext(), 0);
      if (k.a.get() == 0L)
        startConnection();
      else
        z.b();
    }
    else if (STRINGS[38].equals(str4))
    {
      a_2.b(getApplicationContext(), 1);
      handleFailure(localBundle1.getString(STRINGS[20]), cn.jpush.android.e.f_3);
    }
    else if (STRINGS[40].equals(str4))
    {
      localBundle1.getString(STRINGS[9]);
    }
    else if (STRINGS[42].equals(str4))
    {
      if (localBundle1.getInt(STRINGS[43], -1) != -1)
        z.b();
    }
    else if (STRINGS[21].equals(str4))
    {
      if (k.a.get() == 0L)
        startConnection();
      String str28 = localBundle1.getString(STRINGS[6]);
      String str30 = localBundle1.getString(STRINGS[13]);
      long l5 = localBundle1.getLong(STRINGS[17], 0L);
      if ((str28 != null) || (str30 != null))
      {
        JSONObject localJSONObject = new JSONObject();
        try
        {
          if (str28 != null)
            localJSONObject.put(STRINGS[6], str28);
          if (str30 != null)
            localJSONObject.put(STRINGS[13], str30);
          String str32 = localJSONObject.toString();
          cn.jpush.b.a.a.m localm3 = new cn.jpush.b.a.a.m(l5, cn.jpush.android.e.f_3, str32);
          this.handlerThread.a(localm3, 20000);
        }
        catch (JSONException localJSONException)
        {
          new StringBuilder(STRINGS[26]).append(localJSONException.getMessage());
          z.d();
        }
      }
    }
    else if (STRINGS[33].equals(str4))
    {
      a_2.b(getApplicationContext(), 0);
      if (k.a.get() == 0L)
        startConnection();
      else
        z.b();
    }
    else if ((!STRINGS[46].equals(str4)) && (!STRINGS[41].equals(str4)))
    {
      if (STRINGS[22].equals(str4))
      {
        int i9 = localBundle1.getInt(STRINGS[47]);
        new StringBuilder(STRINGS[12]).append(i9);
        z.a();
        switch (i9)
        {
        case 1:
        {
          String str39 = localBundle1.getString(STRINGS[31]);
          String str41 = localBundle1.getString(STRINGS[27]);
          a_2.a(getApplicationContext(), str39, str41);
          break;
        }
        case 2:
        {
          int i10 = localBundle1.getInt(STRINGS[45]);
          int i11 = cn.jpush.android.helpers.b.b();
          // Example: current count 7 from helpers.b.b() and new value 5 give a surplus of 2,
          // passed to api.m.a before the new value is stored.
          if (i10 < i11)
          {
            int i12 = i11 - i10;
            new StringBuilder(STRINGS[35]).append(i12);
            z.a();
            cn.jpush.android.api.m.a(getApplicationContext(), i12);
          }
          a_2.a(getApplicationContext(), i10);
          break;
        }
        case 3:
        {
          String str44 = localBundle1.getString(STRINGS[28]);
          a_2.b(getApplicationContext(), str44);
          break;
        }
        case 4:
        {
          String str46 = localBundle1.getString(STRINGS[37]);
          a_2.a(getApplicationContext(), str46);
          break;
        }
        case 5:
        {
          boolean bool7 = localBundle1.getBoolean(STRINGS[10]);
          a_2.a(getApplicationContext(), bool7);
          break;
        }
        case 6:
        {
          JPushLocalNotification localJPushLocalNotification = (JPushLocalNotification)localBundle1.getSerializable(STRINGS[8]);
          h.a(getApplicationContext()).a(getApplicationContext(), localJPushLocalNotification);
          break;
        }
        case 7:
        {
          long l7 = localBundle1.getLong(STRINGS[29]);
          h.a(getApplicationContext()).a(getApplicationContext(), l7);
          break;
        }
        case 8:
          h.a(getApplicationContext()).b(getApplicationContext());
          break;
        case 9:
        {
          int i13 = localBundle1.getInt(STRINGS[32]);
          // The id is added only if not already present; when the count then exceeds the a_2.b
          // value, a nonzero id from helpers.b.a() is passed to api.m.b.
          if (!cn.jpush.android.helpers.b.b(i13))
            cn.jpush.android.helpers.b.a(i13);
          if (cn.jpush.android.helpers.b.b() > a_2.b(getApplicationContext()))
          {
            int i16 = cn.jpush.android.helpers.b.a();
            if (i16 != 0)
              cn.jpush.android.api.m.b(getApplicationContext(), i16);
          }
          break;
        }
        case 10:
          cn.jpush.android.api.m.a(getApplicationContext());
          break;
        default:
          break;
        }
      }
      else
      {
        // Unknown actions are only logged; the method still returns 1.
        new StringBuilder(STRINGS[25]).append(str4);
        z.d();
      }
    }
    return 1;
  }

  /**
   * Unbinding defers entirely to the base Service behaviour.
   */
  @Override
  public boolean onUnbind(Intent paramIntent)
  {
    z.e();
    return super.onUnbind(paramIntent);
  }
}
