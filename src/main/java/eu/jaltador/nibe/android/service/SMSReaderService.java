/*
 * Parses SMS batches from controllers in a background IntentService and acts on each parsed
 * result. startInService takes a static wake lock and starts the service with the batch and
 * command 1. onHandleIntent reads the batch back, and readSmsBatch parses each message with
 * MessageParser. processMessages then notifies, saves and broadcasts according to the entity type.
 * The wake lock taken in startInService is released in onHandleIntent's finally block, so the two
 * must stay paired.
 */
package eu.jaltador.nibe.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.ControllerMessage;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.ControllerSms;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.InfoMessage;
import eu.jaltador.nibe.android.model.PagedList;
import eu.jaltador.nibe.android.model.WarningMessage;
import eu.jaltador.nibe.android.util.MessageParser;
import eu.jaltador.nibe.android.util.NotificationHelper;

public class SMSReaderService extends IntentService {

	private ScrollsLogger log = ScrollsLogger.getLogger(this.getClass().getSimpleName());
	/**
	 * Shared by the static starter and the service instance; it is created on first use and then
	 * reused for every later start.
	 */
	private static WakeLock wakeLock;
	
	public static void startInService(Context context, PagedList messages) {
		final ScrollsLogger logger = ScrollsLogger.getLogger("SMSReaderService");
		logger.d("runIntentInService");
		
		// Android wake locks are reference counted by default, so each acquire here needs one
		// release in onHandleIntent, which is why the release sits in a finally block there.
		if(wakeLock == null) {
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "eu.jaltador.nibe.android.WAKELOCK_SMSREADER");
		}
		wakeLock.acquire();
		
		Intent lIntent = new Intent();
		// The target class name is built as the app package name plus .service.SMSReaderService,
		// so moving or renaming the class stops the intent from reaching it.
		lIntent.setClassName(context, context.getPackageName() + ".service.SMSReaderService");
		lIntent.putExtra("eu.jaltador.nibe.android.EXRTA_MESSAGES", messages);
		// command 1: read the messages
		lIntent.putExtra("eu.jaltador.nibe.android.EXRTA_COMMAND", 1);
		context.startService(lIntent);
	}
	
	public SMSReaderService() {
		this("SMSReaderService");
	}

	public SMSReaderService(String name) {
		super(name);
	}

	/**
	 * Puts the controller id, name and entity into the intent, then picks the action from the
	 * entity's type; the instanceof checks run in order, so the first one that matches decides.
	 */
	private void sendControllerBroadcast(ControllerSms controller, Entity smses) {
		Intent intent = new Intent();
		intent.putExtra("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID", controller.getControllerId());
		intent.putExtra("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_NAME", controller.getControllerName());
		intent.putExtra("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE", smses);
		
		if(smses instanceof Configuration) {
			intent.setAction("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_CONF");
		} else if (smses instanceof WarningMessage) {
			intent.setAction("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_ERROR");
		} else if (smses instanceof ControllerSetup) {
			intent.setAction("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_SETUP");
		} else if (smses instanceof InfoMessage) {
			intent.setAction("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_WARNING");
		} else if (smses instanceof ControllerInfo) {
			intent.setAction("eu.jaltador.nibe.android.INTENT_CONTROLLER_MESSAGE_VERSION");
		}
		
		sendBroadcast(intent);
	}
	
	/**
	 * Only the first entity drives the visible reaction. WarningMessage, InfoMessage and
	 * ControllerMessage raise a notification, while Configuration, ControllerSetup and
	 * ControllerInfo are saved to the database. Every handled type is also broadcast. Later
	 * entities are only saved, and only when they are a ControllerSetup or a Configuration; null
	 * or empty arrays are logged and ignored.
	 */
	private void processMessages(DatabaseStore store, ControllerSms controller, Entity[] smses) {
		if(smses == null || smses.length == 0) {
			log.warn("No DataObjects to process ..");
			return;
		}
		
		Entity first = smses[0];

		// Send it to where it belongs - first all acutal messages
		if(first instanceof WarningMessage) {
			// Error
			log.warn("processMessage: Got a message from controller " + controller.getControllerName() + " - " + first);
			WarningMessage cerror = (WarningMessage)first;
			NotificationHelper.showMessageNotification(getApplicationContext(), controller.getControllerName(), cerror.getMessage(), first);

			// Broadcast
			sendControllerBroadcast(controller, first);
		} else if (first instanceof Configuration) {
			// Conf Message
			log.d("processMessage: Got a Conf from controller " + controller.getControllerName() + " - " + first);

			// Save
			Configuration confMsg = (Configuration)first;
			store.saveConfStatus(confMsg);
			
			// Broadcast
			sendControllerBroadcast(controller, first);
		} else if (first instanceof ControllerSetup) {
			// Setup Update
			log.d("processMessage: Got a Setup from controller " + controller.getControllerName() + " - " + first);
			
			// Save
			ControllerSetup setup = (ControllerSetup)first;
			store.saveSetup(setup);
			
			// Broadcast
			sendControllerBroadcast(controller, first);
		} else if (first instanceof InfoMessage) {
			// Warning
			log.warn("processMessage: Got a message from controller " + controller.getControllerName() + " - " + first);
			InfoMessage cwarning = (InfoMessage)first;
			NotificationHelper.showMessageNotification(getApplicationContext(), controller.getControllerName(), cwarning.getMessage(), first);
			
			// Broadcast
			sendControllerBroadcast(controller, first);
		} else if (first instanceof ControllerInfo) {
			// Version Update
			log.d("processMessage: Got a Version from controller " + controller.getControllerName() + " - " + first);

			// Save
			ControllerInfo version = (ControllerInfo)first;
			store.saveVersion(version);

			// Broadcast
			sendControllerBroadcast(controller, first);
		} else if (first instanceof ControllerMessage) {
			// Message
			log.warn("processMessage: Got a message from controller " + controller.getControllerName() + " - " + first);
			ControllerMessage cmessage = (ControllerMessage)first;
			NotificationHelper.showMessageNotification(getApplicationContext(), controller.getControllerName(), cmessage.getMessage(), first);
			
			sendControllerBroadcast(controller, first);
		} else {
			// Unhandled
			log.d("proccessMessage: got unhandled primary object - " + first);
		}

		// Process all secondary objects
		for(int i = 1; i < smses.length; i++) {
			if(smses[i] != null && smses[i] instanceof ControllerSetup) {
				log.d("processMessage: Found secondary setup object for controller " + controller.getControllerName() + " - " + smses[i]);
				ControllerSetup setup = (ControllerSetup)smses[i];
				store.saveSetup(setup);
			} else if (smses[i] != null && smses[i] instanceof Configuration) {
				log.d("processMessage: Found secondary conf object for controller " + controller.getControllerName() + " - " + smses[i]);
				Configuration conf = (Configuration)smses[i];
				store.saveConfStatus(conf);
			} else if(smses[i] != null) {
				log.d("proccessMessage: got unhandled secondary object - " + smses[i]);
			}
		}
	}
	
	private void readSmsBatch(DatabaseStore store, PagedList smses) {
		log.d("readSMS: Got " + smses.size() + " message(s)");
		
		// One parser serves the whole batch; each message is parsed with its controller id and
		// body and processed in list order.
		MessageParser parser = new MessageParser(getApplicationContext());

		for(int i = 0; i < smses.size(); i++) {
			ControllerSms message = smses.getItem(i);
			Entity[] messages = parser.parseMessage(message.getControllerId(), message.getMessage());

			processMessages(store, message, messages);
		}
	}
	
	/**
	 * Runs on the IntentService worker thread. A missing intent or missing extras return at once,
	 * but still pass through the finally block that releases the wake lock.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if(intent == null || intent.getExtras() == null) {
				return;
			}
			
			// A missing command reads as -1 and falls through to the default branch.
			int command = intent.getExtras().getInt("eu.jaltador.nibe.android.EXRTA_COMMAND", -1);
			
			switch(command) {
			case 1: {
				DatabaseStore database = new DatabaseStore(getApplicationContext());
				
				// startInService stored the batch as a Serializable extra, and it is cast back
				// here; a null or empty batch is skipped.
				PagedList batch = (PagedList)intent.getExtras().getSerializable("eu.jaltador.nibe.android.EXRTA_MESSAGES");
				if(batch != null && batch.size() > 0) {
					readSmsBatch(database, batch);
				}
			} break;
			default:
				log.warn("onHandleIntent: Unknown command!");
				break;
			}
		} finally {
			if(wakeLock != null)
				wakeLock.release();
		}
	}
}
