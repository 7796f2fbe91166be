/*
 * Groups controllers under a name and acts as a single CommandTarget. send fans a payload out to
 * every member and merges the results through a GroupCommandListener created for that call.
 * Members are kept in insertion order in an untyped list and cast back to Controller on read.
 * Index access throws IllegalArgumentException for any index at or past the size. The helpers
 * count members, look one up by id, join their names and clear the list.
 */
package eu.jaltador.nibe.android.model;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import eu.jaltador.nibe.android.util.FakeCommandSender;
import eu.jaltador.nibe.android.util.SmsCommandSender;

public class ControllerGroup extends Entity implements CommandTarget {

    protected String name;

    protected ArrayList controllers;

    public ControllerGroup(long id, String name) {
        this.id = id;
        this.name = name;
        controllers = new ArrayList ();
    }

    public ControllerGroup(String name) {
        this.name = name;
        controllers = new ArrayList ();
    }

    /**
     * Negative indexes are not checked here and reach the list itself, which throws
     * IndexOutOfBoundsException.
     */
    public Controller removeController(int index) {
        if (index >= controllers.size()) {
            throw new IllegalArgumentException("No controller for index " + index);
        }
        return (Controller) controllers.remove(index);
    }

    @Override
    public AbstractCommandBuilder createBuilder() {
        return new CommandBuilder();
    }

    @Override
    public void send(Context context, Payload command, CommandListener listener) {

        // The expected count is read once, before any sending, and each member's sender reports to
        // groupListener, which tells the caller only after every member has answered. In an empty
        // group, or when a member's type is not 0, 1 or 2, that count is never reached, so
        // listener is not called.
        GroupCommandListener groupListener = new GroupCommandListener(this, command, getControllerCount(), listener);
        for (int i = 0; i < getControllerCount(); i++) {
            if (getController(i).getType() == 1)
                new SmsCommandSender(context).send(getController(i), command, groupListener);
            else if (getController(i).getType() == 0)
                new FakeCommandSender(context).send(getController(i), command, groupListener);
            else if (getController(i).getType() == 2) {
                // Each type 2 member posts its own notifier, which after 1000 ms counts one
                // success on the group listener and names the group as the item.
                new Handler().postDelayed(new GroupSentNotifier(this, groupListener, command), 1000);
            }
        }

    }

    public void setName(String name) {
        this.name = name;
    }

    public void addController(Controller controller) {
        controllers.add(controller);
    }

    /**
     * Matches by id only, skips null entries and stops at the first match.
     */
    public boolean hasController(long id) {
        boolean exists = false;
        for (int i = 0; i < getControllerCount(); i++) {
            if (getController(i) != null && getController(i).getId() == id) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    public Controller getController(int index) {
        if (index >= controllers.size()) {
            throw new IllegalArgumentException("No controller for index " + index);
        }
        return (Controller) controllers.get(index);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name + " ";
    }

    public int getControllerCount() {
        return controllers.size();
    }

    /**
     * Joins member names with ", ", so members A and B give "A, B"; an empty group gives an empty
     * string.
     */
    public CharSequence getControllerNames() {
        String names;
        if (getControllerCount() == 0) {
            names = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < getControllerCount(); i++) {
                if (i != 0)
                    sb.append(", ");
                sb.append(getController(i).getName());
            }
            names = sb.toString();
        }
        return names;
    }

    /**
     * Removes from the front until the list is empty; each removal shifts the remaining members
     * down by one.
     */
    public void clearControllers() {
        while (getControllerCount() != 0) {
            removeController(0);
        }
    }

    @Override
    public String toString() {
        return "Group with id: " + getId() + ", name: " + getName();
    }
}
