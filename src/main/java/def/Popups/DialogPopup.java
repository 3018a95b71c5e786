/*
 * Message box with a title, a message and either one Ok button or a Yes/No pair, filled from an
 * OpenDialogOkAction or an OpenDialogYesNoAction. setAction keeps the action, reads its title,
 * message and button-name properties, and shows only the buttons that action type uses.
 * actionPerformed turns Ok or Yes into a positive event and No into a negative event on that
 * action, then hides the panel. setBounds centres a fixed-height card vertically inside the given
 * area and places every child relative to that card.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.action.OpenDialogOkAction;
import j2me.action.OpenDialogYesNoAction;
import j2me.managers.ScaleManager;
import j2me.managers.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class DialogPopup extends BasePanel
{
    private Action ownerAction;

    private CustomImage imgPopupBg;
    private CustomImage imgBottomLine;

    private CustomLabel lblTitle;
    private CustomLabel lblMessage;

    private CustomButton btnYes;
    private CustomButton btnNo;
    private CustomButton btnOk;

    public DialogPopup()
    {
        super("/data/combo/combo_zemin.png");
        PANEL_WIDTH = 392;
        PANEL_HEIGHT = 190;

        // The background card is created and added last; Swing paints children added later beneath
        // earlier ones, so moving it ahead of the labels and buttons would cover them.
        imgBottomLine = new CustomImage(Messages.lineColor);
        initSperator(imgBottomLine, null);

        lblTitle = new CustomLabel("");
        initName(lblTitle);

        lblMessage = new CustomLabel("");
        initName(lblMessage);
        lblMessage.setForeground(Color.WHITE);

        btnYes = new CustomButton("");
        initButton(btnYes, Messages.positiveButtonColor, Messages.positiveButtonColor);

        btnNo = new CustomButton("");
        initButton(btnNo, Messages.negativeButtonColor, Messages.negativeButtonColor);

        btnOk = new CustomButton("");
        initButton(btnOk, Messages.positiveButtonColor, Messages.positiveButtonColor);

        imgPopupBg = new CustomImage(Messages.popupBackgroundColor);
        initSperator(imgPopupBg, null);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        // PANEL_WIDTH is recomputed as the given width minus a 22-pixel margin on each side, while
        // PANEL_HEIGHT stays 190; a width of 436 gives a 392-wide card.
        PANEL_WIDTH = width - 44;
        int px = 22;
        // Vertical centring of the card: a height of 400 gives py = (400 - 190) / 2 = 105, so the
        // card spans 105 to 295.
        int py = (height - PANEL_HEIGHT) / 2;

        if (imgPopupBg != null)
        {
            imgPopupBg.setBounds(px, py, PANEL_WIDTH, PANEL_HEIGHT);
        }

        if (imgBottomLine != null)
        {
            // A one-pixel divider under the 30-pixel title row, inset 4 pixels from each card
            // edge.
            imgBottomLine.setBounds_XYW(px + 4, py + 30, PANEL_WIDTH - 8, 1);
        }

        if (lblTitle != null)
        {
            lblTitle.setBounds(px + 10, py, PANEL_WIDTH - 20, 30);
        }

        if (lblMessage != null)
        {
            lblMessage.setBounds(px + 10, py + 30, PANEL_WIDTH - 20, 125);
        }

        if (btnYes != null)
        {
            // Yes takes the right half and No the left half of one row 155 below the card top;
            // with PANEL_WIDTH 392, No sits at px + 2 and Yes at px + 198, each 192 wide. Ok spans
            // the same row, so setAction must show Ok or Yes/No, never both.
            btnYes.setBounds(px + PANEL_WIDTH / 2 + 2, py + 155, PANEL_WIDTH / 2 - 4, 33);
        }

        if (btnNo != null)
        {
            btnNo.setBounds(px + 2, py + 155, PANEL_WIDTH / 2 - 4, 33);
        }

        if (btnOk != null)
        {
            btnOk.setBounds(px + 2, py + 155, PANEL_WIDTH - 4, 33);
        }
    }

    public void initName(JLabel btn)
    {
        // Used for both labels: sets a scaled size-16 font, left alignment and the label colour,
        // then adds the label to the panel.
        btn.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(16)));
        btn.setHorizontalAlignment(JLabel.LEFT);
        btn.setForeground(Messages.labelTextColor);
        add(btn);
    }

    @Override
    public void initButton(CustomButton btn, Color fontColor, Color selectedFontColor)
    {
        super.initButton(btn, fontColor, selectedFontColor);

        // Assigned after super.initButton, so these size and colour values replace anything it put
        // in the same fields.
        btn.setFontSize(18);
        btn.normalTextColor = Messages.baseColor;
        btn.selectedTextColor = Messages.baseColor;
    }

    public void setAction(Action _action)
    {
        this.ownerAction = _action;

        // A null action, or any other action type, is still stored but leaves the previous texts
        // and button visibility untouched.
        if (_action != null)
        {
            if (_action instanceof OpenDialogOkAction)
            {
                OpenDialogOkAction mAction = (OpenDialogOkAction) _action;

                ActionProperty title = mAction.getActionProperty(OpenDialogOkAction.TITLE);
                ActionProperty mesage = mAction.getActionProperty(OpenDialogOkAction.MESSAGE);
                ActionProperty buttonName = mAction.getActionProperty(OpenDialogOkAction.BUTTON_NAME);

                // Each property looked up above must exist on the action, since getValue is called
                // on it directly.
                lblTitle.setText(title.getValue());
                lblMessage.setText(mesage.getValue());
                btnOk.setText(buttonName.getValue());

                btnOk.setVisible(true);
                btnYes.setVisible(false);
                btnNo.setVisible(false);
            }
            else if (_action instanceof OpenDialogYesNoAction)
            {
                OpenDialogYesNoAction mAction = (OpenDialogYesNoAction) _action;

                ActionProperty title = mAction.getActionProperty(OpenDialogYesNoAction.TITLE);
                ActionProperty mesage = mAction.getActionProperty(OpenDialogYesNoAction.MESSAGE);
                ActionProperty yesButtonName = mAction.getActionProperty(OpenDialogYesNoAction.POSITIVE_BUTTON_NAME);
                ActionProperty noButtonName = mAction.getActionProperty(OpenDialogYesNoAction.NEGATIVE_BUTTON_NAME);

                lblTitle.setText(title.getValue());
                lblMessage.setText(mesage.getValue());
                btnYes.setText(yesButtonName.getValue());
                btnNo.setText(noButtonName.getValue());

                btnOk.setVisible(false);
                btnYes.setVisible(true);
                btnNo.setVisible(true);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Ok and Yes both send ON_POSITIVE_CLICK, and No sends ON_NEGATIVE_CLICK; with no stored
        // action the click only hides the panel.
        if (ae.getSource().equals(btnOk))
        {
            if (ownerAction != null)
            {
                ownerAction.performEvent(Event.ON_POSITIVE_CLICK);
            }
        }
        else if (ae.getSource().equals(btnYes))
        {
            if (ownerAction != null)
            {
                ownerAction.performEvent(Event.ON_POSITIVE_CLICK);
            }
        }
        else if (ae.getSource().equals(btnNo))
        {
            if (ownerAction != null)
            {
                ownerAction.performEvent(Event.ON_NEGATIVE_CLICK);
            }
        }

        // Runs for every action event, whatever its source and whether or not an event was sent.
        setVisible(false);
    }
}
