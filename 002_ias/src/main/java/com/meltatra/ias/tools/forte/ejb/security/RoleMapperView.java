/*
 * Builds a Swing panel that serves as a custom property editor for mapping users and groups onto
 * security roles, with a user list and a group list on the right, a role tree on the left and
 * transfer buttons between them. The constructor stores the model and the role-management flag,
 * then creates and lays out the widgets; the lists and tree are filled from the model at that
 * point. Every button press goes through actionPerformed, which dispatches on the source and then
 * recomputes button enablement, as the selection listeners also do. Edits go into the lists and
 * tree, and getPropertyValue returns whatever the model's saveData produces.
 */
package com.meltatra.ias.tools.forte.ejb.security;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

/**
 * SecurityRoleMapper GUI provides users with a means of managing Users, Groups
 * and Security Roles.
 *
 * - Widget creation - Widget layout - Widget modification
 */
public class RoleMapperView extends JPanel implements EnhancedCustomPropertyEditor, ActionListener, TreeSelectionListener, ListSelectionListener {

    /**
     * Resource bundle of help IDs, used to attach context help to this panel and to the user and
     * group input dialogs.
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com.meltatra.ias.tools.forte.HelpIDBundle");

    /**
     * The RoleMapperView Constructor generates the GUI components by calling
     * createWidgets() and layoutWidgets().
     *
     * @param model the model holding users, groups and roles.
     */
    public RoleMapperView(RoleMapperModel model) {
        // Delegates with role-name management off by default; only this constructor also attaches
        // the help ID to the panel.
        this(model, bAllowRoleNameManagementDefault);
        HelpCtx.setHelpIDString(this, bundle.getString("map_security_roles"));
    }

    /**
     * The RoleMapperView Constructor generates the GUI components by calling
     * createWidgets() and layoutWidgets().
     *
     * @param model the model holding users, groups and roles.
     * @param allowRoleManagement whether roles may be added in this view.
     */
    public RoleMapperView(RoleMapperModel model, boolean allowRoleManagement) {
        // Must be set before createWidgets, which reads it to decide whether the add-role button
        // exists at all.
        bAllowRoleNameManagement = allowRoleManagement;

        // The model must be in place before createWidgets, which builds the lists and tree from
        // its users, groups and roles.
        setModel(model);
        createWidgets();
        layoutWidgets();
    }

    /**
     * Hands the property sheet the result of the model's saveData, so the edited mapping is taken
     * from the model when this editor is committed.
     */
    public Object getPropertyValue() throws IllegalStateException {
        return model.saveData();
    }

    /**
     * Listener to TreeSelection events.
     */
    public void valueChanged(TreeSelectionEvent e) {
        enableButtons();
    }

    /**
     * Listener to List Selection events.
     */
    public void valueChanged(ListSelectionEvent e) {
        enableButtons();
    }

    /**
     * Listener to button action events.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addUserButton) {
            addUser();
        } else if (source == addGroupButton) {
            addGroup();
        } else if ((allowRoleNameManagement()) && (source == addRoleButton)) {
            addRole();
        } else if (source == deleteUserButton) {
            deleteUser();
        } else if (source == deleteGroupButton) {
            deleteGroup();
        } else if (source == deleteRoleButton) {
            deleteRole();
        } else if (source == addUserToRoleButton) {
            addUserToRole();
        } else if (source == addGroupToRoleButton) {
            addGroupToRole();
        }
        // Runs after every action because adding or deleting entries can change what is selected,
        // and the buttons must follow.
        enableButtons();
    }

    RoleTree getRoleTree() {
        return roleTree;
    }

    JTree getRoleJTree() {
        return roleTree.getJTree();
    }

    /**
     * Enable buttons based on tree and list selections
     */
    private void enableButtons() {
        // Reads all three selections first, then sets each button from them; for example, a
        // selected user and a selected role enable add-user-to-role, while a role alone enables
        // only remove when management is on.
        boolean userSelected = userList.hasSelections();
        boolean groupSelected = groupList.hasSelections();
        boolean roleSelected = roleTree.isRoleSelected();
        boolean LDAPUserSelected = roleTree.isLDAPUserSelected();

        // Remove acts on the tree, so it is enabled for a selected role only when role management
        // is on, but for a selected LDAP user entry in the tree regardless of that flag.
        if (((allowRoleNameManagement()) && (roleSelected)) || (LDAPUserSelected)) {
            deleteRoleButton.setEnabled(true);
        } else {
            deleteRoleButton.setEnabled(false);
        }

        if ((userSelected) && (roleSelected)) {
            addUserToRoleButton.setEnabled(true);
        } else {
            addUserToRoleButton.setEnabled(false);
        }
        if ((groupSelected) && (roleSelected)) {
            addGroupToRoleButton.setEnabled(true);
        } else {
            addGroupToRoleButton.setEnabled(false);
        }
        if (userSelected) {
            deleteUserButton.setEnabled(true);
        } else {
            deleteUserButton.setEnabled(false);
        }
        if (groupSelected) {
            deleteGroupButton.setEnabled(true);
        } else {
            deleteGroupButton.setEnabled(false);
        }
    }

    /**
     * Dialog to add user to user list. IT accepts a user name as input.
     */
    private void addUser() {
        String s = getStringFromUser(
                Utils.getString("PromptForUserName"),
                bundle.getString("map_security_role_add_principal"));
        // A cancelled or rejected dialog yields null, so nothing is added then.
        if (s != null && s.length() > 0) {
            Reporter.verbose("new user: " + s);
            userList.add(s);
        }
    }

    /**
     * Dialog to add group to group list. IT accepts a group name as input.
     */
    private void addGroup() {
        String s = getStringFromUser(
                Utils.getString("PromptForGroupName"),
                bundle.getString("map_security_role_add_group"));
        // Same guard as for users: only a non-null, non-empty name reaches the group list.
        if (s != null && s.length() > 0) {
            Reporter.verbose("new group: " + s);
            groupList.add(s);
        }
    }

    /*
     * Dialog to add role to tree. IT accepts a role name as input.
     */
    private void addRole() {
        addRoleInfo();
    }

    /**
     * Remove selected user from userlist.
     */
    private void deleteUser() {
        // The list itself decides what to remove, based on its own selection.
        userList.remove();
    }

    /**
     * Remove selected group from grouplist.
     */
    private void deleteGroup() {
        groupList.remove();
    }

    /**
     * Remove selected role from rolelist.
     */
    private void deleteRole() {
        // Removes whatever is selected in the tree, which per enableButtons can be a role or an
        // LDAP user entry.
        roleTree.remove();
    }

    /**
     * Add selected user (user list) to role.
     */
    private void addUserToRole() {
        String[] users = userList.getSelections();
        // Guards against an empty selection, since the button can be pressed only after
        // enableButtons saw a selection, but the list may have changed since.
        if (users != null && users.length > 0) {
            roleTree.addUsers(users);
        }
    }

    /**
     * Add selected group (group list) to role.
     */
    private void addGroupToRole() {
        String[] groups = groupList.getSelections();
        if (groups != null && groups.length > 0) {
            roleTree.addGroups(groups);
        }
    }

    /**
     * Assigns this GUI instance's model.
     *
     * @param model - RoleMapperModel
     */
    private void setModel(RoleMapperModel model) {
        this.model = model;
        // The model is recorded before widget creation, which reads users, groups and roles from
        // it.
        Reporter.assertIt(this.model);
    }

    /**
     * Create the GUI- widgets.
     */
    private void createWidgets() {
        // Without role management the add-role button stays null; every later use of it is guarded
        // by the same flag.
        if (allowRoleNameManagement()) {
            addRoleButton = new JButton(Utils.getString("BUTTON_AddRole"));
            addRoleButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_AddRole"));

        } else {
            addRoleButton = null;
        }
        deleteRoleButton = new JButton(Utils.getString("BUTTON_Remove"));
        // Each mnemonic resource must hold at least one character, otherwise charAt(0) throws
        // while the panel is being built.
        deleteRoleButton.setMnemonic(Utils.getString("BUTTON_Remove_Mnemonic").charAt(0));
        deleteRoleButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_Remove"));
        addUserButton = new JButton(Utils.getString("BUTTON_AddUser"));
        addUserButton.setMnemonic(Utils.getString("BUTTON_AddUser_Mnemonic").charAt(0));
        addUserButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_AddUser"));
        deleteUserButton = new JButton(Utils.getString("BUTTON_DeleteUser"));
        deleteUserButton.setMnemonic(Utils.getString("BUTTON_DeleteUser_Mnemonic").charAt(0));
        deleteUserButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_DeleteUser"));
        addGroupButton = new JButton(Utils.getString("BUTTON_AddGroup"));
        addGroupButton.setMnemonic(Utils.getString("BUTTON_AddGroup_Mnemonic").charAt(0));
        addGroupButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_AddGroup"));
        deleteGroupButton = new JButton(Utils.getString("BUTTON_DeleteGroup"));
        deleteGroupButton.setMnemonic(Utils.getString("BUTTON_DeleteGroup_Mnemonic").charAt(0));
        deleteGroupButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_DeleteGroup"));
        addUserToRoleButton = new JButton(Utils.getString("BUTTON_AddUserToRole"));
        addUserToRoleButton.setMnemonic(Utils.getString("BUTTON_AddUserToRole_Mnemonic").charAt(0));
        addUserToRoleButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_AddUserToRole"));
        addGroupToRoleButton = new JButton(Utils.getString("BUTTON_AddGroupToRole"));
        addGroupToRoleButton.setMnemonic(Utils.getString("BUTTON_AddGroupToRole_Mnemonic").charAt(0));
        addGroupToRoleButton.getAccessibleContext().setAccessibleDescription(Utils.getString("BUTTON_AddGroupToRole"));

        userLabel = new JLabel(Utils.getString("LABEL_Users"));
        userLabel.setLabelFor(userList);
        userLabel.setDisplayedMnemonic(Utils.getString("LABEL_Users_Mnemonic").charAt(0));
        userLabel.getAccessibleContext().setAccessibleDescription(Utils.getString("LABEL_Users"));
        groupLabel = new JLabel(Utils.getString("LABEL_Groups"));
        groupLabel.setLabelFor(groupList);
        groupLabel.setDisplayedMnemonic(Utils.getString("LABEL_Groups_Mnemonic").charAt(0));
        groupLabel.getAccessibleContext().setAccessibleDescription(Utils.getString("LABEL_Groups"));
        roleMappingLabel = new JLabel(Utils.getString("LABEL_RoleMappings"));
        roleMappingLabel.setDisplayedMnemonic(Utils.getString("LABEL_RoleMappings_Mnemonic").charAt(0));
        roleMappingLabel.getAccessibleContext().setAccessibleDescription(Utils.getString("LABEL_RoleMappings"));

        // The three data widgets are filled from the model here, so the model must already hold
        // its users, groups and roles.
        userList = new LDAPList(model.getUsers());
        groupList = new LDAPList(model.getGroups());
        roleTree = new RoleTree(model.getRoles());

        // Labels are bound to the components created just above so that their mnemonics move focus
        // to the lists and tree.
        userLabel.setLabelFor(userList);
        userList.getAccessibleContext().setAccessibleName(Utils.getString("LABEL_Users"));
        userList.getAccessibleContext().setAccessibleDescription(Utils.getString("LABEL_Users"));
        groupLabel.setLabelFor(groupList);
        groupList.getAccessibleContext().setAccessibleName(Utils.getString("LABEL_Groups"));
        groupList.getAccessibleContext().setAccessibleDescription(Utils.getString("LABEL_Groups"));
        roleMappingLabel.setLabelFor(roleTree.getJTree());
        roleTree.setAccessibleName(Utils.getString("LABEL_RoleMappings"));
        roleTree.setAccessibleDescription(Utils.getString("LABEL_RoleMappings"));

        // All three selection sources route to this panel's valueChanged handlers, which both call
        // enableButtons.
        userList.addListSelectionListener(this);
        groupList.addListSelectionListener(this);
        roleTree.getJTree().addTreeSelectionListener(this);

        // These need a selection to make sense, and nothing is selected when the panel opens.
        addUserToRoleButton.setEnabled(false);
        addGroupToRoleButton.setEnabled(false);
        deleteRoleButton.setEnabled(false);

        addUserButton.addActionListener(this);
        addGroupButton.addActionListener(this);
        deleteUserButton.addActionListener(this);
        deleteGroupButton.addActionListener(this);
        deleteRoleButton.addActionListener(this);
        addUserToRoleButton.addActionListener(this);
        addGroupToRoleButton.addActionListener(this);

        // Only present when role management is on, so the listener is attached under the same
        // condition.
        if (allowRoleNameManagement()) {
            addRoleButton.addActionListener(this);
        }

    }

    /**
     * Layout the GUI- widgets.
     */
    private void layoutWidgets() {
        final int both = GridBagConstraints.BOTH;
        final int none = GridBagConstraints.NONE;
        final int hori = GridBagConstraints.HORIZONTAL;
        final int vert = GridBagConstraints.VERTICAL;
        // Weights of 100 versus 0 mean that only components given resize share extra space; the
        // rest keep their preferred size.
        final int resize = 100;
        final int nosize = 0;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        //(c, gbc, fill, weightx, weighty, x, y, w, h);
        add(roleMappingLabel, gbc, both, nosize, nosize, 0, 0, 4, 1);
        // The role tree spans columns 0 to 3 and rows 1 to 19, so the role buttons on row 20 sit
        // beneath it.
        add(roleTree.getScrollPane(), gbc, both, resize, resize, 0, 1, 4, 19);

        if (allowRoleNameManagement()) {
            // Add-role takes columns 0 and 1 of row 20 and remove takes columns 2 and 3; without
            // role management columns 0 and 1 of that row stay empty.
            add(addRoleButton, gbc, both, nosize, nosize, 0, 20, 2, 1);
        }
        add(deleteRoleButton, gbc, both, nosize, nosize, 2, 20, 2, 1);

        // Column 4 holds the transfer buttons between the tree and the lists; fill none with
        // horizontal weight lets the column widen while the buttons keep their natural size, at
        // row 3 beside the user list and row 14 beside the group list.
        add(addUserToRoleButton, gbc, none, resize, nosize, 4, 3, 1, 1);
        add(addGroupToRoleButton, gbc, none, resize, nosize, 4, 14, 1, 1);

        add(userLabel, gbc, both, nosize, nosize, 5, 0, 2, 1);
        // The user list covers columns 5 and 6, rows 1 to 8, with its add and delete buttons side
        // by side on row 9.
        add(userList.getScrollPane(), gbc, both, resize, resize, 5, 1, 2, 8);
        add(addUserButton, gbc, both, nosize, nosize, 5, 9, 1, 1);
        add(deleteUserButton, gbc, both, nosize, nosize, 6, 9, 1, 1);

        add(groupLabel, gbc, both, nosize, nosize, 5, 11, 2, 1);
        // The group list covers rows 12 to 19, so its buttons on row 20 line up with the role
        // buttons on the left.
        add(groupList.getScrollPane(), gbc, both, resize, resize, 5, 12, 2, 8);
        add(addGroupButton, gbc, both, nosize, nosize, 5, 20, 1, 1);
        add(deleteGroupButton, gbc, both, nosize, nosize, 6, 20, 1, 1);

        getAccessibleContext().setAccessibleName(Utils.getString("TTL_SecurityRolePropertySupport"));
        getAccessibleContext().setAccessibleDescription(Utils.getString("DESC_SecurityRolePropertySupport"));
    }

    /**
     * Helper function for layoutWidgets.
     */
    private void add(Component c, GridBagConstraints gbc, int fill, int weightx, int weighty, int x, int y, int w, int h) {
        // One constraints object is reused for every call; this works because GridBagLayout keeps
        // its own copy when a component is added, but anchor and insets are never set here and
        // stay at their defaults.
        gbc.fill = fill;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        add(c, gbc);
    }

    /**
     * Returns null for a dialog not closed by OK, no input, the unset sentinel, a non-String value, or blank text. Otherwise
     * returns the text as typed.
     */
    private String getStringFromUser(String prompt, String helpID) {
        // Builds a single-line input dialog using the given prompt and a fixed title.
        NotifyDescriptor.InputLine inputDlg =
                new NotifyDescriptor.InputLine(prompt, Utils.getString("TTL_GET_INPUT"),
                2,
                3);

        // Any close other than OK, such as Cancel, returns null before the input text is read.
        if (DialogDisplayer.getDefault().notify(inputDlg) != NotifyDescriptor.OK_OPTION) {
            return null;
        }

        Object val = inputDlg.getInputText();

        if (null == val) {
            return null;
        }

        // JOptionPane's unset marker is treated the same as no input.
        if (val == JOptionPane.UNINITIALIZED_VALUE) {
            return null;
        }

        if (!(val instanceof String)) {
            Reporter.info("This is a strange val: " + val);
            return null;
        }
        // Blank text is rejected after trimming; for example "  " becomes "" and returns null,
        // while " bob " passes and is returned with its spaces.
        if (val.toString().trim().equals("")) {
            Reporter.info("This is an empty string: " + val);
            return null;
        }
        String s = (String) val;
        if (s != null && s.length() > 0) {
            return s;
        } else {
            System.out.println("Here ");
            return null;
        }
    }

    private boolean allowRoleNameManagement() {
        return bAllowRoleNameManagement;
    }

    /**
     * Shared between the retry loop in addRoleInfo and that dialog's button listener: true keeps
     * the dialog reappearing, false ends the loop.
     */
    boolean invalidNewName = true;
    private RoleTree roleTree;
    private LDAPList userList;
    private LDAPList groupList;
    private JButton addRoleButton;
    private JButton deleteRoleButton;
    private JButton addUserButton;
    private JButton deleteUserButton;
    private JButton addGroupButton;
    private JButton deleteGroupButton;
    private JButton addUserToRoleButton;
    private JButton addGroupToRoleButton;
    private JLabel userLabel;
    private JLabel groupLabel;
    private JLabel roleMappingLabel;
    private RoleMapperModel model;
    private void addRoleInfo() {
        // Builds a modal form asking for a role name and description, then redisplays it until the
        // listener accepts a name or the dialog is closed with something other than OK.
        invalidNewName = true;
        JLabel nameLbl;
        JTextField nameTxt;
        JLabel descLbl;
        JTextArea descTxt;
        JScrollPane descArea;
        String title = new String(Utils.getString("ESR_Text_EnterRoleName"));
        nameLbl = new JLabel(new String(Utils.getString("CTL_nameLabel")));
        // A 40-column name field and a 3-row by 40-column wrapping description area set the form's
        // preferred size.
        nameTxt = new JTextField(40);
        nameLbl.setLabelFor(nameTxt);
        nameLbl.setDisplayedMnemonic(Utils.getString("LBL_Name_Mnemonic").charAt(0));

        descLbl = new
                JLabel(new String(Utils.getString("EEO_Label_Description")));
        descTxt = new JTextArea(3, 40);
        descLbl.setLabelFor(descTxt);
        descLbl.setDisplayedMnemonic(Utils.getString("EEO_Label_Description_Mnemonic").charAt(0));

        descTxt.setLineWrap(true);
        descTxt.setWrapStyleWord(true);
        descArea = new JScrollPane(descTxt);
        descArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // setup the form
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        final JPanel panel = new JPanel();
        panel.setLayout(gridbag);

        // row 1
        c.gridwidth = 1;
        // Row 1: the name label keeps its size at the west edge and the name field stretches
        // across the rest of the row.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(12, 6, 1, 1);
        c.weightx = 0.0;
        gridbag.setConstraints(nameLbl, c);
        panel.add(nameLbl);

        // REMAINDER ends the row, so the next component added starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(12, 1, 1, 1);
        c.weightx = 1.0;
        gridbag.setConstraints(nameTxt, c);
        panel.add(nameTxt);

        // row 2
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 6, 1, 1);
        c.weightx = 0.0;
        gridbag.setConstraints(descLbl, c);
        panel.add(descLbl);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(3, 1, 0, 1);
        c.weightx = 1.0;
        // Only the description area gets vertical weight, so extra height in the dialog goes to
        // it.
        c.weighty = 1.0;
        gridbag.setConstraints(descArea, c);
        panel.add(descArea);

        // Modal dialog with OK and Cancel and OK as the default; the listener runs on the button
        // press.
        DialogDescriptor dd = new DialogDescriptor(panel, title, true,
                DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The name is trimmed before checking and adding, so "  admin " becomes "admin";
                // the description is passed as typed.
                String newRoleName = nameTxt.getText().trim();
                if (evt.getSource() == NotifyDescriptor.OK_OPTION) {
                    // OK with a blank name leaves invalidNewName true, so the loop below shows the
                    // dialog again with the entered text still in the fields.
                    if (newRoleName != null && newRoleName.length() > 0) {
                        Reporter.verbose("new role: " + newRoleName);
                        roleTree.addRole(newRoleName, descTxt.getText());
                        invalidNewName = false;
                    } else {
                        invalidNewName = true;
                    }
                } else {
                    // Any option other than OK ends the loop without adding a role.
                    invalidNewName = false;
                }
            }
        });
        Dialog d = DialogDisplayer.getDefault().createDialog(dd);
        // Reset just before the loop so that the dialog is shown at least once.
        invalidNewName = true;
        // show blocks because the dialog is modal, so each pass waits for one button press and
        // then tests the flag that the listener set.
        while (invalidNewName) {
            d.show();
        }
        // The single dialog instance is reused across retries and released only once the loop
        // ends.
        d.dispose();

    }
    /**
     * Overwritten by the two-argument constructor before any widget is created.
     */
    private boolean bAllowRoleNameManagement = false;
    /**
     * Value used by the one-argument constructor, so by default the add-role button is absent and
     * roles can be removed only as LDAP user entries.
     */
    private static final boolean bAllowRoleNameManagementDefault = false;
}
